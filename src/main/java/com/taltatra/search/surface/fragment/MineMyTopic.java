/*
 * Shows the signed-in user's topics in a pull-to-refresh list, filtered by review status, and
 * opens a detail fragment for a tapped row. Pulling down or changing the filter reloads page 0 and
 * replaces the list. Pulling up asks for the next page and appends it. Each list request carries
 * the current filter as its tag, so onResponseData can drop answers for a filter that is no longer
 * chosen. The fragment and its adapter share one datas list, which changes in place and then
 * redraws through notifyDataSetChanged.
 */
package com.taltatra.search.surface.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.MyFabricBean;
import com.taltatra.search.bean.MyTopicBean;
import com.taltatra.search.bean.MyTopicBeans;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.holder.ItemMyTopicViewHolder;
import com.taltatra.search.utils.ViewHolderUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MineMyTopic extends AppBaseFragment implements View.OnClickListener {
	private ImageView back;
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	private RadioGroup checkSelect;
	/**
	 * The adapter holds this same list object, so it is filled and emptied in place and never
	 * reassigned.
	 */
	private ArrayList<MyTopicBean> datas = new ArrayList<MyTopicBean>();
	/**
	 * Zero-based number of the last page asked for. Pull-down sets it to 0, and each pull-up
	 * raises it before sending, so two pull-ups after a reload ask for pages 1 and then 2.
	 */
	private int page = 0;
	private int pagesize = 10;
	/**
	 * Container that detail fragments opened from a row are added into.
	 */
	protected int fragmentContainerId = R.id.mine_container;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mine_mytopic_fragment, container, false);
		back = (ImageView) v.findViewById(R.id.mytopic_back);
		back.setOnClickListener(this);
		list = (PullToRefreshListView) v.findViewById(R.id.mytopic_list);
		checkSelect = (RadioGroup) v.findViewById(R.id.mytopic_rg);
		// initView needs list and checkSelect already found, because it attaches listeners to
		// both.
		initView();
		return v;
	}
	/**
	 * Status filter sent to the server: 1 all, 2 in review, 3 passed, 4 not passed. It is set by
	 * the radio group and passed as the request tag; a list answer for another filter than the
	 * one chosen now is dropped.
	 */
	private int checkIndex = 1;
	private void initView(){
		// The adapter is kept in a field so that onResponseData can call notifyDataSetChanged on
		// it.
		list.setAdapter(adapter = new MyTopicAdapter(getActivity(), datas));
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The assignment inside the argument resets the page counter, so the next pull-up
				// asks for page 1. Code 4 marks an answer that replaces the list.
				addJsonRequest(AppURL.getMyTopic(AppLogin.uid,page = 0,pagesize,checkIndex), MyTopicBeans.class, 4,checkIndex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page advances when the request is sent, not when its answer arrives. Code 5
				// marks an answer that is appended.
				addJsonRequest(AppURL.getMyTopic(AppLogin.uid,++page,pagesize,checkIndex), MyTopicBeans.class, 5,checkIndex);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list's refresh header
				MyTopicDetail detail = new MyTopicDetail();
				Bundle bundle = new Bundle();
				// Row fields are copied into the arguments under fixed keys. The numeric id is
				// turned into a string by concatenation.
				bundle.putString("id", datas.get(position-1).getId()+"");
				bundle.putInt("state", datas.get(position-1).getState());
				bundle.putString("time", datas.get(position-1).getTime());
				bundle.putString("title", datas.get(position-1).getTitle());
				bundle.putString("content", datas.get(position-1).getContent());
				bundle.putString("category", datas.get(position-1).getCategory());
				detail.setArguments(bundle);
				addFragment(detail, fragmentContainerId, detail.getClass().getName());
			}
		});
		checkSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id outside these four cases leaves checkIndex as it was.
				switch (checkedId) {
					case R.id.mytopic_all:
						checkIndex = 1;
						break;
					case R.id.mytopic_checking:
						checkIndex = 2;
						break;
					case R.id.mytopic_check_pass:
						checkIndex = 3;
						break;
					case R.id.mytopic_check_not_pass:
						checkIndex = 4;
						break;
				}
				// A load still running is ended first, or setRefreshing would do nothing.
				list.onRefreshComplete();
				// Start-only mode makes setRefreshing(true) take the pull-down path, which resets
				// page and requests the new filter. BOTH is restored afterwards so pull-up works
				// again.
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				list.setRefreshing(true);
				list.setMode(PullToRefreshBase.Mode.BOTH);
			}
		});
		((RadioButton)checkSelect.getChildAt(0)).setChecked(true);
	}
	/**
	 * Starts the same pull-down reload that a filter change does, but it does not end a load that
	 * is already running.
	 */
	public void refreshData() {
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setRefreshing(true);
		list.setMode(PullToRefreshBase.Mode.BOTH);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mytopic_back:
			removeFragment(this);
			break;
		}
	}
	/**
	 * Binds rows from the list it was given, which is the fragment's own datas.
	 */
	private class MyTopicAdapter extends BaseAdapter{
		private ArrayList<MyTopicBean> datas;
		private Context context;
		public MyTopicAdapter(Context context,ArrayList<MyTopicBean> datas){
			this.context = context;
			this.datas = datas;
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyTopicBean data = datas.get(position);
			// A recycled row is reused when there is one. Its view holder is read back from the
			// view's tag.
			convertView = ViewHolderUtils.getConvertViewIfNull(convertView,R.layout.mytopic_mytalk_item,ItemMyTopicViewHolder.class);
			ItemMyTopicViewHolder holder = (ItemMyTopicViewHolder) convertView.getTag();
			holder.category.setText(data.getCategory());
			holder.title.setText(data.getTitle());
			holder.content.setText(data.getContent());
			// The listener is set again on every bind, so a recycled row deletes the bean it shows
			// now. Code 1 with the bean as tag lets the answer remove that exact object.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addJsonRequest(AppURL.getDeleteTopic(data.getId()), ResultBean.class, 1, data);
				}
			});
			holder.time.setText(data.getTime());
			// State 1, state 2 and any other value each map to one of three fixed labels.
			holder.state.setText(data.getState()==1?"审核中":data.getState()==2?"审核通过":"审核不通过");
			return convertView;
		}
		
	}
	/**
	 * Request codes: 1 delete, 2 and 3 online/offline, 4 first page replace, 5 next page append.
	 * Both 4 and 5 end the refresh indicator, unless they answer for an earlier filter.
	 */
	@Override
	public void onResponseData(int what, Object tag, Object response) {
		if(what==1){
			// The bean is removed by equality. If it is no longer in the list, nothing changes,
			// but the list is still redrawn.
			datas.remove(tag);
			adapter.notifyDataSetChanged();
		}else if(what==2){
			MyFabricBean data = (MyFabricBean) tag;
			data.setOnlineState(1);
			adapter.notifyDataSetChanged();
		}else if(what==3){
			MyFabricBean data = (MyFabricBean) tag;
			data.setOnlineState(2);
			adapter.notifyDataSetChanged();
		}else if(what==4 && tag.equals(checkIndex)){
			MyTopicBeans beans = (MyTopicBeans) response;
			datas.clear();
			datas.addAll(beans.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		}else if(what==5 && tag.equals(checkIndex)){
			MyTopicBeans beans = (MyTopicBeans) response;
			// A page with no items leaves the list as it is, but page has already moved on.
			datas.addAll(beans.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		}
	}
}

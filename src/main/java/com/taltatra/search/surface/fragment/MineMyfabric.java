/*
 * Lists the user's fabric supply posts in a pull-to-refresh list filtered by review status, and
 * opens a detail fragment for a tapped row. Pull-down or a filter change reloads page 0 and
 * replaces the rows, while pull-up appends the next page. Each list answer is accepted only while
 * its tag still matches the chosen filter, and that tag is then stamped on every bean as
 * showStyle. The adapter reads showStyle to choose between two row layouts, and only one of them
 * has an online toggle. Delete and toggle clicks send requests whose answers update the shared
 * datas list in onResponseData.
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
import com.taltatra.search.bean.MyFabricBeans;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.holder.MyFabricCheckPassViewHolder;
import com.taltatra.search.holder.MyFabricViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MineMyfabric extends AppBaseFragment implements View.OnClickListener {
	private ImageView back;
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	private RadioGroup checkSelect;
	/**
	 * The adapter holds this same list object, so it is only changed in place.
	 */
	private ArrayList<MyFabricBean> datas = new ArrayList<MyFabricBean>();
	/**
	 * Zero-based number of the last page asked for. Pull-down sets it to 0 and pull-up raises it
	 * before sending.
	 */
	private int page = 0;
	private int pagesize = 10;
	protected int fragmentContainerId = R.id.mine_container;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mine_myfabric_fragment, container, false);
		back = (ImageView) v.findViewById(R.id.myfabric_back);
		back.setOnClickListener(this);
		list = (PullToRefreshListView) v.findViewById(R.id.myfabric_list);
		checkSelect = (RadioGroup) v.findViewById(R.id.myfabric_rg);
		initView();
		return v;
	}
	/**
	 * Status filter: 1 all, 2 in review, 3 passed, 4 not passed. It is sent with each request and
	 * comes back as the tag, which stamps showStyle on the rows; a list answer whose tag is no
	 * longer the chosen filter is dropped.
	 */
	private int checkIndex = 1;
	private void initView(){
		list.setAdapter(adapter = new MyFabricAdapter(getActivity(), datas));
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page counter resets inside the argument, so the next pull-up asks for page
				// 1. Code 4 means replace.
				addJsonRequest(AppURL.getMyFabric(AppLogin.uid,page = 0,pagesize,checkIndex), MyFabricBeans.class, 4,checkIndex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page advances as the request is sent, before any answer arrives. Code 5
				// means append.
				addJsonRequest(AppURL.getMyFabric(AppLogin.uid,++page,pagesize,checkIndex), MyFabricBeans.class, 5,checkIndex);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list's refresh header
				MyFabricDetail detail = new MyFabricDetail();
				Bundle bundle = new Bundle();
				bundle.putString("id", datas.get(position-1).getId()+"");
				bundle.putInt("state", datas.get(position-1).getState());
				// Only id, state and quantity are handed to the detail fragment, and the row index
				// is shifted by one for the header.
				bundle.putString("quantity", datas.get(position-1).getQuantity());
				detail.setArguments(bundle);
				addFragment(detail, fragmentContainerId, detail.getClass().getName());
			}
		});
		checkSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown checked id keeps the previous checkIndex.
				switch (checkedId) {
					case R.id.myfabric_all:
						checkIndex = 1;
						break;
					case R.id.myfabric_checking:
						checkIndex = 2;
						break;
					case R.id.myfabric_check_pass:
						checkIndex = 3;
						break;
					case R.id.myfabric_check_not_pass:
						checkIndex = 4;
						break;
				}
				// A load still running is ended first, or setRefreshing would do nothing.
				list.onRefreshComplete();
				// Start-only mode makes setRefreshing(true) run the pull-down path, which resets
				// page and loads the new filter. BOTH is restored afterwards so paging up still
				// works.
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				list.setRefreshing(true);
				list.setMode(PullToRefreshBase.Mode.BOTH);
			}
		});
		((RadioButton)checkSelect.getChildAt(0)).setChecked(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfabric_back:
			removeFragment(this);
			break;
		}
	}
	private class MyFabricAdapter extends BaseAdapter{
		/**
		 * There are two row layouts, matching the values 0 and 1 returned by getItemViewType.
		 */
		private final int VIEW_TYPE_COUNT = 2;
		private ArrayList<MyFabricBean> datas;
		private Context context;
		public MyFabricAdapter(Context context,ArrayList<MyFabricBean> datas){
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
			final MyFabricBean data = datas.get(position);
			// Because getViewTypeCount reports two types, ListView passes in only recycled rows of
			// the same type, so the cast of each holder matches its layout.
			int type = getItemViewType(position);
			if(type==0){
				convertView = ViewHolderUtils.getConvertViewIfNull(convertView,R.layout.myfabric_mfgoods1_item,MyFabricViewHolder.class);
				MyFabricViewHolder holder = (MyFabricViewHolder) convertView.getTag();
				// The cover image is loaded from a fixed base address followed by the bean's cover
				// value.
				BitmapUtils.showImage(holder.cover, "http://www.clothstore.example/clothing/"+data.getCover());
				holder.title.setText(data.getTitle());
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is reset on every bind so that a recycled row deletes the
						// bean it shows now. Code 1 carries that bean as the tag.
						addJsonRequest(AppURL.getDeleteSupply(data.getId()), ResultBean.class, 1, data);
					}
				});
				// The quantity is placed inside a fixed sentence.
				holder.quantity.setText("共收到"+data.getQuantity()+"条求购信息");
				holder.time.setText(data.getTime());
				// State 1, state 2 and any other value map to three fixed labels.
				holder.state.setText(data.getState()==1?"审核中":data.getState()==2?"审核通过":"审核不通过");
			}else{
				convertView = ViewHolderUtils.getConvertViewIfNull(convertView,R.layout.myfabric_mfgoods2_item, MyFabricCheckPassViewHolder.class);
				final MyFabricCheckPassViewHolder holder = (MyFabricCheckPassViewHolder) convertView.getTag();
				BitmapUtils.showImage(holder.cover, "http://www.clothstore.example/clothing/"+data.getCover());
				holder.title.setText(data.getTitle());
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addJsonRequest(AppURL.getDeleteSupply(data.getId()), ResultBean.class, 1, data);
					}
				});
				holder.quantity.setText("共收到"+data.getQuantity()+"条求购信息");
				holder.time.setText(data.getTime());
				// Online state 1 shows the toggle checked with the up drawable. Any other value
				// shows it unchecked with the down drawable.
				if(data.getOnlineState()==1){
					holder.onlineState.setChecked(true);
					holder.onlineState.setBackgroundResource(R.drawable.myfabric_mfgoods2_up);
				}else{
					holder.onlineState.setChecked(false);
					holder.onlineState.setBackgroundResource(R.drawable.myfabric_mfgoods2_down);
				}
				holder.onlineState.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The checked state is read when the click fires. Checked asks the server
						// for state 1 with code 2, and unchecked asks for state 2 with code 3. The
						// bean itself changes only when the answer arrives.
						boolean isChecked = holder.onlineState.isChecked();
						addJsonRequest(AppURL.getChangeSupllyOnline(data.getId(), isChecked?1:2), ResultBean.class, isChecked?2:3, data);
					}
				});
			}
			return convertView;
		}
		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}
		@Override
		public int getItemViewType(int position) {
			int type;
			// showStyle holds the filter that was in use when this bean's page was loaded.
			int showStyle = datas.get(position).getShowStyle();
			// Only beans loaded under filter 3 use layout 1, the one with the toggle. For example,
			// a passed post loaded under filter 1 still uses layout 0.
			switch (showStyle) {
			case 1:
			case 2:
			case 4:
				type = 0;
				break;
			case 3:
				type = 1;
				break;
			default:
				type = 0;
				break;
			}
			return type;
		}
	}
	@Override
	public void onResponseData(int what, Object tag, Object response) {
		if(what==1){
			// The bean is removed by equality. If it is absent, the list stays the same.
			datas.remove(tag);
			adapter.notifyDataSetChanged();
		}else if(what==2){
			MyFabricBean data = (MyFabricBean) tag;
			// Code 2 marks the bean online, so its redrawn row shows the checked toggle and the up
			// drawable.
			data.setOnlineState(1);
			adapter.notifyDataSetChanged();
		}else if(what==3){
			MyFabricBean data = (MyFabricBean) tag;
			// Code 3 marks the bean offline, which shows the down drawable.
			data.setOnlineState(2);
			adapter.notifyDataSetChanged();
		}else if(what==4 && tag.equals(checkIndex)){
			MyFabricBeans beans = (MyFabricBeans) response;
			datas.clear();
			for (MyFabricBean bean : beans.getItems()) {
				// Stamping happens before the beans join datas, so getItemViewType sees the right
				// style on the first redraw.
				bean.setShowStyle((Integer) tag);
			}
			datas.addAll(beans.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		}else if(what==5 && tag.equals(checkIndex)){
			MyFabricBeans beans = (MyFabricBeans) response;
			for (MyFabricBean bean : beans.getItems()) {
				bean.setShowStyle((Integer) tag);
			}
			// An empty page appends nothing, while page keeps its raised value.
			datas.addAll(beans.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		}
	}
}

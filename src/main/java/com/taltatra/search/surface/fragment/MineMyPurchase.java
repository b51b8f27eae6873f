/*
 * Lists the logged-in user's purchase requests, filtered by the review state chosen in the radio
 * group, in a pull-to-refresh list with paging of ten items. Requests are tagged with a what code:
 * 4 reloads page 0, 5 appends the next page and 1 deletes an item. Changing the filter sets
 * checkIndex and forces a fresh pull-down load. The inner adapter shares the datas list with the
 * fragment, and tapping a row opens MyPurchaseDetail for it.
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
import com.taltatra.search.bean.MyPurchaseBean;
import com.taltatra.search.bean.MyPurchaseBeans;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.holder.MyPurchaseViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MineMyPurchase extends AppBaseFragment implements View.OnClickListener {
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	private ArrayList<MyPurchaseBean> datas = new ArrayList<>();
	/**
	 * Zero-based page; a pull down resets it to 0 and a pull up pre-increments it before the
	 * request is made.
	 */
	private int page = 0;
	private int pagesize = 10;
	private ImageView back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.mine_mypurchase_fragment,
				container, false);
		back = (ImageView) layout.findViewById(R.id.mypurchase_back);
		back.setOnClickListener(this);
		list = (PullToRefreshListView) layout.findViewById(R.id.mypurchase_list);
		checkSelect = (RadioGroup) layout
				.findViewById(R.id.mypurchase_rg);
		initView();
		return layout;
	}

	private RadioGroup checkSelect;
	/**
	 * Filter code sent to the server: 1 all, 2 checking, 3 passed, 4 not passed, matching the
	 * radio buttons; it is also used as the request tag.
	 */
	private int checkIndex = 1;
	/**
	 * Container into which MyPurchaseDetail is added when a row is tapped.
	 */
	protected int fragmentContainerId = R.id.mine_container;

	private void initView() {
		list.setAdapter(adapter = new MyPurchaseAdapter(getActivity(), datas));
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// what 4 means reload and what 5 means append. The filter value is passed as the
				// tag; an answer for another filter than the one chosen now is dropped.
				addJsonRequest(
						AppURL.getMyPurchase(AppLogin.uid, page = 0, pagesize, checkIndex),
						MyPurchaseBeans.class, 4, Integer.valueOf(checkIndex));
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				addJsonRequest(
						AppURL.getMyPurchase(AppLogin.uid, ++page, pagesize, checkIndex),
						MyPurchaseBeans.class, 5, Integer.valueOf(checkIndex));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyPurchaseDetail ppf = new MyPurchaseDetail();
				Bundle b = new Bundle();
				// The pull-to-refresh list counts its header row among the positions, so position
				// 1 maps to datas index 0.
				b.putString("id", datas.get(position-1).getId() + "");
				b.putInt("state", datas.get(position-1).getState());
				b.putString("quantity", datas.get(position-1).getQuantity());
				ppf.setArguments(b);
				addFragment(ppf, fragmentContainerId, ppf.getClass()
						.getName());
			}
		});

		// The initial check of the first radio button fires this listener, which sets the filter
		// to 1 and starts the first load.
		checkSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.mypurchase_all:
					checkIndex =1;
					break;
				case R.id.mypurchase_checking:
					checkIndex =2;
					break;
				case R.id.mypurchase_pass:
					checkIndex =3;
					break;
				case R.id.mypurchase_not_pass:
					checkIndex =4;
					break;
				default:
					break;
				}
				// A load still running is ended first, or setRefreshing would do nothing.
				list.onRefreshComplete();
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				list.setRefreshing(true);
				list.setMode(PullToRefreshBase.Mode.BOTH);
			}
		});
		((RadioButton) checkSelect.getChildAt(0)).setChecked(true);
	}

	/**
	 * Lets other code force a reload from page 0 with the current filter, using the same
	 * start-only switch so the refresh runs as a pull down.
	 */
	public void reFreshData() {
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setRefreshing(true);
		list.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * Reads the fragment's own datas list, so rows change as soon as the fragment edits that list
	 * and calls notifyDataSetChanged.
	 */
	private class MyPurchaseAdapter extends BaseAdapter {

		private ArrayList<MyPurchaseBean> datas;

		private Context context;

		public MyPurchaseAdapter(Context context,
				ArrayList<MyPurchaseBean> datas) {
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
			final MyPurchaseBean data = datas.get(position);
			convertView = ViewHolderUtils.getConvertViewIfNull(convertView,
					R.layout.mypurchase_want_item, MyPurchaseViewHolder.class);
			MyPurchaseViewHolder holder = (MyPurchaseViewHolder) convertView
					.getTag();
			BitmapUtils.showImage(holder.cover, "http://www.server.example/clothing/"
					+ data.getCover());
			holder.title.setText(data.getTitle());
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bean itself is passed as the tag so that the response handler can remove
					// exactly this row.
					addJsonRequest(AppURL.getDeletePurchase(data.getId()),
							ResultBean.class, 1, data);
				}
			});
			// goodState "1" shows as still seeking, any other value as finished; state 1 shows as
			// under review, 2 as passed, anything else as not passed.
			holder.goodState.setText(data.getGoodState().equals("1") ? "寻求中"
					: "已完成");
			holder.quantity.setText("共收到" + data.getQuantity() + "条报价");
			holder.time.setText(data.getTime());
			holder.state
					.setText(data.getState() == 1 ? "审核中" : data.getState() == 2 ? "审核通过"
							: "审核不通过");
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mypurchase_back:
			removeFragment(this);
			break;
		}
	}

	@Override
	public void onResponseData(int what, Object tag, Object response) {
		// A delete reply removes the tagged bean from datas without looking at the response body.
		if(what == 1){
			datas.remove(tag);
			adapter.notifyDataSetChanged();
		} else if(what == 4 && tag.equals(checkIndex)){
			MyPurchaseBeans d = (MyPurchaseBeans) response;
			datas.clear();
			datas.addAll(d.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		} else if(what == 5 && tag.equals(checkIndex)){
			MyPurchaseBeans d = (MyPurchaseBeans) response;
			datas.addAll(d.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		}
	}

}

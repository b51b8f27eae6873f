/*
 * Each pull is paired with a reply tag: "PullDown" replies clear and refill the shared datas list,
 * and every other reply appends to it, with the adapter reading that list directly. The page
 * counter is the only paging state, reset to 0 by a pull-down and raised by a pull-up before its
 * request. setRefreshing(true) runs after the listener is attached and triggers the first load
 * through the pull-down path.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.PurchaseInfoBean;
import com.taltatra.search.bean.PurchaseInfoBeans;
import com.taltatra.search.surface.adapter.PurchaseInfoListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Lists the purchase requests for the id in its arguments, 10 items a page; pulling down reloads
 * page 0 and pulling up appends the next page.
 */
public class OrderList extends AppBaseFragment {
	/**
	 * Shared with the adapter; after each change, notifyDataSetChanged redraws it.
	 */
	private ArrayList<PurchaseInfoBean> datas = new ArrayList<PurchaseInfoBean>();
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	/**
	 * Last page requested: after one pull-up from a fresh load, it is 1.
	 */
	private int page = 0;
	private int pagesize = 10;
	private ImageView back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mPurchaseList = inflater.inflate(
				R.layout.purchase_list_fragment, container, false);
		back = (ImageView) mPurchaseList.findViewById(R.id.purchase_list_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFragment(OrderList.this);
			}
		});
		list = (PullToRefreshListView) mPurchaseList
				.findViewById(R.id.purchase_list_list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter = new PurchaseInfoListAdapter(getActivity(), datas));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Assigning page = 0 inside the argument list resets the counter before the
				// request is built.
				addJsonRequest(AppURL.getPurchaseInfoList(getArguments().getString(
						"id"), page = 0, pagesize), PurchaseInfoBeans.class,
						"PullDown");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page, which the "PullUp" response appends.
				addJsonRequest(AppURL.getPurchaseInfoList(getArguments().getString(
						"id"), ++page, pagesize), PurchaseInfoBeans.class,
						"PullUp");
			}
		});
		// Must follow setOnRefreshListener so the first load reaches the listener.
		list.setRefreshing(true);
		return mPurchaseList;
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		// Replies under any tag but "PullDown" are appended; an empty page adds nothing, and the
		// counter stays where the pull-up left it.
		if (tag.equals("PullDown")) {
			PurchaseInfoBeans d = (PurchaseInfoBeans) response;
			datas.clear();
			datas.addAll(d.getItems());
			adapter.notifyDataSetChanged();
			// Stops the refresh indicator for whichever pull started it.
			list.onRefreshComplete();
		} else {
			PurchaseInfoBeans d = (PurchaseInfoBeans) response;
			datas.addAll(d.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		}
	}

}

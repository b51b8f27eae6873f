/*
 * Each pull direction is tied to a response tag: a "PullDown" reply replaces the shared datas
 * list, and any other tag appends to it, while the adapter reads that same list. The page field is
 * the only paging state; a pull-down resets it and a pull-up advances it. The listener is attached
 * before setRefreshing(true), which starts the first load through the pull-down path.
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
import com.taltatra.search.bean.OfferInfoBean;
import com.taltatra.search.bean.OfferInfoBeans;
import com.taltatra.search.surface.adapter.OfferListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Lists the offers for the id in its arguments, 10 items a page; pulling down reloads page 0 and
 * pulling up appends the next page.
 */
public class OfferList extends AppBaseFragment {
	/**
	 * Owned here and handed to the adapter; every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<OfferInfoBean> datas = new ArrayList<OfferInfoBean>();
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	/**
	 * Index of the last page requested.
	 */
	private int page = 0;
	private int pagesize = 10;
	private ImageView back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mBidList = inflater.inflate(R.layout.wantstate_seemsg_fragment,
				container, false);
		back = (ImageView) mBidList.findViewById(R.id.offer_List_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFragment(OfferList.this);
			}
		});
		list = (PullToRefreshListView) mBidList
				.findViewById(R.id.offer_List_offers);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter = new OfferListAdapter(getActivity(), datas));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The assignment inside the call resets page to 0 before the request is built.
				addJsonRequest(AppURL.getOfferList(getArguments().getString(
						"id"), page = 0, pagesize), OfferInfoBeans.class,
						"PullDown");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page, which the "PullUp" response appends.
				addJsonRequest(AppURL.getOfferList(getArguments().getString(
						"id"), ++page, pagesize), OfferInfoBeans.class,
						"PullUp");
			}
		});
		// Runs last, after the adapter and listener are in place.
		list.setRefreshing(true);
		return mBidList;
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		// Any tag other than "PullDown" is appended; a pull-up that returns no items adds nothing,
		// yet page stays advanced.
		if (tag.equals("PullDown")) {
			OfferInfoBeans d = (OfferInfoBeans) response;
			datas.clear();
			datas.addAll(d.getItems());
			adapter.notifyDataSetChanged();
			// Ends the indicator for either pull direction.
			list.onRefreshComplete();
		} else {
			OfferInfoBeans d = (OfferInfoBeans) response;
			datas.addAll(d.getItems());
			adapter.notifyDataSetChanged();
			list.onRefreshComplete();
		}
	}

}

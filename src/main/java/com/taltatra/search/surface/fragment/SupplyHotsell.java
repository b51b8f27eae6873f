/*
 * Shows the hot-selling items in a pull-to-refresh list, loaded ten at a time: a pull-down reloads
 * page 0 and replaces the list, and a pull-up fetches the next page and appends it. Both loads
 * fill the shared datas list that the adapter renders. The first load starts as soon as the view
 * is built, tapping an item opens its detail screen in the supply container, and the back image
 * closes this fragment.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.HotSellItemBean;
import com.taltatra.search.bean.HotSellItemBeans;
import com.taltatra.search.surface.adapter.HotsellListAdapter;
import com.taltatra.search.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SupplyHotsell extends AppBaseFragment implements View.OnClickListener {

	private FragmentActivity activity;
	private int fragmentContainerId = R.id.supply_container;
	private ImageView back;
	private PullToRefreshListView list;
	private ArrayList<HotSellItemBean> datas = new ArrayList<HotSellItemBean>();
	private int page = 0;
	private int pagesize = 10;
	/**
	 * Renders datas directly, so each change to datas is followed by notifyDataSetChanged.
	 */
	private BaseAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.supply_hotsell_fragment, container, false);

		back = (ImageView) rootView.findViewById(R.id.hotsell_back);
		back.setOnClickListener(this);

		list = (PullToRefreshListView) rootView.findViewById(R.id.hotsell_list);
		list.setAdapter(adapter = new HotsellListAdapter(datas, activity));

		list.setMode(PullToRefreshBase.Mode.BOTH);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				HttpUtils.HTTP.doJsonConnection(AppURL.getHotSell(page, pagesize), new HttpUtils.JsonConnectionListener<HotSellItemBeans>(HotSellItemBeans.class) {
					@Override
					public void onResponse(HotSellItemBeans jsonBean) {
						// Cleared only after the answer arrives, so the old items stay visible
						// while the reload is pending.
						datas.clear();
						datas.addAll(jsonBean.getItems());
						adapter.notifyDataSetChanged();
						list.onRefreshComplete();
					}
				});
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request, so the first pull-up after the initial load asks
				// for page 1.
				page++;
				HttpUtils.HTTP.doJsonConnection(AppURL.getHotSell(page, pagesize), new HttpUtils.JsonConnectionListener<HotSellItemBeans>(HotSellItemBeans.class) {
					@Override
					public void onResponse(HotSellItemBeans jsonBean) {
						datas.addAll(jsonBean.getItems());
						adapter.notifyDataSetChanged();
						list.onRefreshComplete();
					}
				});
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MaterialMdetail ppf = new MaterialMdetail();
				Bundle b = new Bundle();
				// position includes the list's header row, hence the minus one.
				b.putString("id", datas.get(position - 1).getId());
				// The detail fragment is given the same container id that this fragment adds it
				// to.
				b.putInt("containerId", fragmentContainerId);

				ppf.setArguments(b);
				addFragment(ppf, fragmentContainerId, ppf.getClass().getName());
			}
		});

		// Starts the first load through the refresh listener set above, which must therefore be
		// registered before this call.
		list.setRefreshing(true);

		return rootView;
	}

	@Override
	public void onClick(View view) {
		switch (R.id.hotsell_back) {
		case R.id.hotsell_back:
			removeFragment(this);
			break;
		}
	}

}

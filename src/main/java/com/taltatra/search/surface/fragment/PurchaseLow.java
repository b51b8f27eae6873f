/*
 * Shows a paged list of goods from a fixed server query with no search or filter, and opens a
 * detail screen for a tapped row. A pull-down resets page to 0 and replaces datas; a pull-up
 * raises page and appends to it. Each response updates the shared list in place, notifies the
 * adapter and ends the refresh indicator. The setRefreshing call at the end of onCreateView starts
 * the first load.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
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
import com.taltatra.search.bean.LowListGoodsBean;
import com.taltatra.search.bean.LowListGoodsBeans;
import com.taltatra.search.surface.adapter.LowListAdapter;
import com.taltatra.search.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PurchaseLow extends AppBaseFragment implements View.OnClickListener{
	
	private ImageView back;
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	private ArrayList<LowListGoodsBean> datas = new ArrayList<LowListGoodsBean>();
	
	private int page = 0;
	private int pagesize = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View Rootview = inflater.inflate(R.layout.purchase_low_fragment,
				container, false);

		back = (ImageView) Rootview.findViewById(R.id.low_back);
		back.setOnClickListener(this);
		
		list = (PullToRefreshListView) Rootview.findViewById(R.id.low_list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter = new LowListAdapter(getActivity(), datas));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});	
		//刷新处理
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Page 0 with pagesize 10 asks for the first ten rows. The response then replaces
				// everything loaded so far.
				page = 0;
				HttpUtils.HTTP.doJsonConnection(AppURL.getLowSell(page, pagesize), 
						new HttpUtils.JsonConnectionListener<LowListGoodsBeans>(
						LowListGoodsBeans.class) {
						@Override
						public void onResponse(LowListGoodsBeans jsonBean) {
		                	datas.clear();
		                	datas.addAll(jsonBean.getItems());
		                	adapter.notifyDataSetChanged();
		                    list.onRefreshComplete();
						}
				});
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page counts pull-ups since the last pull-down, so after two pull-ups it is 2.
				// The response is appended after the rows already held.
				page = page + 1;
				HttpUtils.HTTP.doJsonConnection(AppURL.getLowSell(page, pagesize), 
						new HttpUtils.JsonConnectionListener<LowListGoodsBeans>(
						LowListGoodsBeans.class) {
						@Override
						public void onResponse(LowListGoodsBeans jsonBean) {
		                	datas.addAll(jsonBean.getItems());
		                	adapter.notifyDataSetChanged();
		                    list.onRefreshComplete();
						}
				});
			}
		});
		
		// A list keeps one item-click listener, so this one replaces the empty listener set
		// earlier and is the one that runs.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MaterialMdetail detail = new MaterialMdetail();
				Bundle opts = new Bundle();
				// Subtracting one skips the refresh header that comes before the data rows.
				opts.putString("id", datas.get((position - 1)).getId());
				opts.putInt("containerId", R.id.purchase_container);
				detail.setArguments(opts);
				addFragment(detail, R.id.purchase_container, detail.getClass().getName());
			}
		});
		// This runs as a pull-down, so the screen opens with page 0 loaded.
		list.setRefreshing(true);
		return Rootview;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.low_back:
			removeFragment(this);
			break;
		}
	}
}

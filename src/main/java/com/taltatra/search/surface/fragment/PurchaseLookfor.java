/*
 * Shows a searchable, sortable list of materials that loads page by page from the server, and
 * opens a detail screen for a tapped row. The search button, the radio selector and a pull-down
 * all lead to loadData with page reset to 0, which replaces the rows; a pull-up raises page and
 * appends. loadData reads the current search text and type for every request and numbers each
 * request, so that only the newest response changes datas. datas is shared with the adapter, so it
 * is changed in place and then announced with notifyDataSetChanged.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.LookforListMaterialBean;
import com.taltatra.search.bean.LookforListMaterialBeans;
import com.taltatra.search.surface.adapter.LookforListAdapater;
import com.taltatra.search.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PurchaseLookfor extends AppBaseFragment implements View.OnClickListener{
	
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	private ArrayList<LookforListMaterialBean> datas = new ArrayList<LookforListMaterialBean>();
	private ImageView back;
	private ImageButton doSearch;
	private EditText searchText;
	private RadioGroup selector;
	
	/**
	 * Sort or filter code sent with each request. It is 1 to 4 according to the checked radio
	 * button, and 0 only until the first check.
	 */
	private int type = 0;
	/**
	 * Zero-based page index. It is reset to 0 on pull-down and raised by one on each pull-up, so
	 * after two pull-ups the request asks for page 2 of size pagesize.
	 */
	private int page = 0;
	private int pagesize = 10;
	/** Number of the latest list request; an answer to an earlier one is dropped. */
	private int lastLoad = 0;
	
	private int fragmentContainerId = R.id.purchase_container;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View Rootview = inflater.inflate(R.layout.purchase_lookfor_fragment,
				container, false);
		back = (ImageView) Rootview.findViewById(R.id.lookfor_back);
		back.setOnClickListener(this);
		
		searchText = (EditText)Rootview.findViewById(R.id.lookfor_text);
		doSearch = (ImageButton)Rootview.findViewById(R.id.lookfor_search);
		doSearch.setOnClickListener(this);
		
		list = (PullToRefreshListView) Rootview.findViewById(R.id.lookfor_list);
		list.setAdapter(adapter = new LookforListAdapater(getActivity(), datas));
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MaterialMdetail detail = new MaterialMdetail();
				Bundle opts = new Bundle();
				// The list places its refresh header ahead of the data rows, so position is one
				// past the index into datas; the first data row arrives as position 1.
				opts.putString("id", datas.get(position - 1).getId());
				detail.setArguments(opts);
				addFragment(detail, fragmentContainerId, detail.getClass().getName());
			}
		});
		
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = page + 1;
				loadData(false);
			}
		});
		
		selector = (RadioGroup) Rootview.findViewById(R.id.lookfor_selector);
		selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside the four cases leaves type as it was, but the list still reloads.
				switch(checkedId){
				case R.id.sort_by_time:
					type = 1;
					break;
				case R.id.filter_by_hotsell:
					type = 2;
					break;
				case R.id.filter_by_price:
					type = 3;
					break;
				case R.id.filter_by_source:
					type = 4;
					break;
				
				}
				
				// Switching to PULL_FROM_START before setRefreshing makes the refresh run as a
				// pull-down, so page resets to 0 and the list is replaced; BOTH is restored
				// afterwards so paging still works. A load still running is ended first, or
				// setRefreshing would do nothing.
				list.onRefreshComplete();
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				list.setRefreshing(true);
				list.setMode(PullToRefreshBase.Mode.BOTH);
			}
			
		});
		// Checking the first button fires the listener set just above, which sets type and starts
		// the first load. That listener must be set before this line, or the list would open
		// empty.
		RadioButton rb = (RadioButton) selector.getChildAt(0);
		rb.setChecked(true);
		
		return Rootview;
	}
	
	private void loadData(final boolean clearData){
		// The text is read on every load, so a pull-up pages through whatever is in the box now,
		// even if it was edited without pressing search.
		String key = searchText.getText().toString();
		// Each call takes a new number. If load 3 starts while load 2 is still pending, load 2's
		// response fails the check below and is ignored.
		final int load = ++lastLoad;
		HttpUtils.HTTP.doJsonConnection(AppURL.getLookForFabric(page, pagesize,key,type), 
						new HttpUtils.JsonConnectionListener<LookforListMaterialBeans>(
						LookforListMaterialBeans.class) {
						@Override
						public void onResponse(LookforListMaterialBeans jsonBean) {
							if(load != lastLoad) return;
							if(clearData){
								// Clearing happens when the response arrives, not when the request
								// is sent, so the old rows stay visible until new ones replace
								// them.
								datas.clear();
							}
		                	datas.addAll(jsonBean.getItems());
		                	adapter.notifyDataSetChanged();
		                    list.onRefreshComplete();
						}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lookfor_back:
			removeFragment(this);
			break;
		case R.id.lookfor_search:
			// Reset the page first; setRefreshing then triggers onPullDownToRefresh, which also
			// sets page to 0 and clears the old results. A load still running is ended first.
			page = 0;
			list.onRefreshComplete();
			list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			list.setRefreshing(true);
			list.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		}
	}
	
}

/*
 * Shows merchants matching a typed keyword, loaded in pages of 10 into a pull-to-refresh list.
 * Pulling down resets to page 0 and replaces the list, and pulling up asks for the next page and
 * appends it. The search button starts a refresh from the top, so every load runs through the
 * refresh listener into getData. Each request is numbered in lastLoad, and only the newest answer
 * may change datas, the adapter and the refresh state.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.SearchListShoperBean;
import com.taltatra.search.bean.SearchListShoperBeans;
import com.taltatra.search.surface.adapter.SearchListAdapter;
import com.taltatra.search.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PurchaseSearch extends AppBaseFragment implements
		View.OnClickListener {
	private ImageButton doSearch;// 搜索
	private ImageView back;// 返回
	private PullToRefreshListView pl;
	private ArrayList<SearchListShoperBean> datas = new ArrayList<SearchListShoperBean>();
	private BaseAdapter adapter;
	private EditText keyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.purchase_search_fragment, container, false);

		keyText = (EditText) v.findViewById(R.id.search_merchant_text);
		doSearch = (ImageButton) v.findViewById(R.id.search_merchant_search);
		doSearch.setOnClickListener(this);
		back = (ImageView) v.findViewById(R.id.search_back);
		back.setOnClickListener(this);
		pl = (PullToRefreshListView) v.findViewById(R.id.search_list);
		// The adapter is built over datas; getData changes datas and then calls
		// notifyDataSetChanged on this adapter.
		pl.setAdapter(adapter = new SearchListAdapter(datas, getActivity()));
		// BOTH lets a pull from the top reload and a pull from the bottom fetch the next page.
		pl.setMode(PullToRefreshBase.Mode.BOTH);
		pl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Page 0 with clearData true makes the answer replace everything shown.
				page = 0;
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request, so after pages 0 and 1 the next pull
				// asks for page 2 of 10 items.
				page++;
				getData(false);
			}
		});
		pl.setRefreshing(true);
		return v;
	}

	private int page = 0;
	private int pagesize = 10;
	/** Number of the latest list request; an answer to an earlier one is dropped. */
	private int lastLoad = 0;

	private void getData(final boolean clearData) {
		// The keyword is read for every request, so paging uses whatever the box holds now, not
		// what the first search used.
		String key = keyText.getText().toString();
		// If request 1 answers after request 2 was sent, 1 != lastLoad (2) and its items are
		// dropped; onRefreshComplete waits for request 2.
		final int load = ++lastLoad;
		HttpUtils.HTTP.doJsonConnection(AppURL.getSearchMerchant(page, pagesize, key),
				new HttpUtils.JsonConnectionListener<SearchListShoperBeans>(
						SearchListShoperBeans.class) {
					@Override
					public void onResponse(SearchListShoperBeans jsonBean) {
						if (load != lastLoad) return;
						// Only the pull-down path passes true; pull-up keeps earlier pages and
						// adds to them.
						if (clearData) {
							datas.clear();
						}
						datas.addAll(jsonBean.getItems());
						adapter.notifyDataSetChanged();
						pl.onRefreshComplete();
					}
				});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			removeFragment(PurchaseSearch.this);
			break;
		case R.id.search_merchant_search:
			// 进行检索; a load still running is ended first, or setRefreshing would do nothing.
			pl.onRefreshComplete();
			// Setting PULL_FROM_START before setRefreshing makes the refresh start from the top,
			// the page-0 path that clears the list; BOTH is restored afterwards so pulling up
			// still pages.
			pl.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pl.setRefreshing(true);
			pl.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the logged-in user's system messages in a pull-to-refresh list, ten per page. Pulling down
 * resets page to 0 and replaces the list, pulling up asks for the next page and appends;
 * onResponseData tells the two replies apart by their "pulldown" and "pullup" tags. The adapter
 * shares the datas list, so each change is followed by notifyDataSetChanged.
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
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.BeanSmgl;
import com.taltatra.search.bean.BeanSmsg;
import com.taltatra.search.surface.adapter.SmglAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MineMessage extends AppBaseFragment implements View.OnClickListener{
	
	private BaseAdapter adapter;
	private ImageView ivRbk;
	private PullToRefreshListView lvMsgl;
	private ArrayList<BeanSmsg> datas=new ArrayList<>();
	
	/**
	 * Zero-based page index: a pull down sets it to 0, and a pull up pre-increments it, so the
	 * first pull up after the initial load asks for page 1.
	 */
	private int page=0;
	private int pagesize=10;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.mine_message_fragment,
				container, false);
		ivRbk = (ImageView) layout.findViewById(R.id.mine_msg_rbk);
		ivRbk.setOnClickListener(this);
		lvMsgl = (PullToRefreshListView) layout.findViewById(R.id.mine_msg_msgl);
		lvMsgl.setMode(PullToRefreshBase.Mode.BOTH);
		lvMsgl.setAdapter( adapter = new SmglAdapter(datas, getActivity() ));
		lvMsgl.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				addJsonRequest(AppURL.getSysmsg( AppLogin.uid , page=0, pagesize), BeanSmgl.class, "pulldown");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				addJsonRequest(AppURL.getSysmsg( AppLogin.uid , ++page, pagesize), BeanSmgl.class, "pullup");
			}
		} );
		// Switching to start-only before setRefreshing(true) makes the automatic first load run as
		// a pull down, giving page 0; both directions are enabled again afterwards.
		lvMsgl.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvMsgl.setRefreshing(true);
		lvMsgl.setMode(PullToRefreshBase.Mode.BOTH);
		return layout;
	}

	
	@Override
	public void onResponseData(Object tag, Object response) {
		if (tag.equals("pulldown")) {
			BeanSmgl b=(BeanSmgl) response;
			// A pull down replaces all rows, while a pull up only appends; both end the refresh
			// spinner.
			datas.clear();
			datas.addAll(b.getItems());
			adapter.notifyDataSetChanged();
			lvMsgl.onRefreshComplete();
		} else if (tag.equals("pullup")) {
			BeanSmgl b=(BeanSmgl) response;
			datas.addAll(b.getItems());
			adapter.notifyDataSetChanged();
			lvMsgl.onRefreshComplete();
			
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_msg_rbk:
			removeFragment(this);
			break;

		default:
			break;
		}
	}
	
	
}

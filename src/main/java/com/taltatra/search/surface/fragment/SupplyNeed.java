/*
 * Shows a paged, pull-to-refresh list of purchase entries fetched as JSON and filtered by the
 * search text, a two-way radio choice (mNeedRg) and a state chosen from a popup (mState). The
 * search button, a pull-down and reload() all fetch page 0 and replace the list, while a pull-up
 * fetches the next page and appends it. Each request takes a new number from lastLoad, and an
 * answer whose number is no longer the latest is dropped, so only the newest request's items reach
 * datas. Tapping a row opens NeedPaticular in the supply container with that row's id, and the
 * back view removes this fragment.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.HomeListPurchaseBean;
import com.taltatra.search.bean.HomeListPurchaseBeans;
import com.taltatra.search.surface.adapter.PurchaseListAdapter;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.HttpUtils.JsonConnectionListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 供应-找需求
 */
public class SupplyNeed extends AppBaseFragment implements OnClickListener {

	private FragmentActivity activity;
	private ImageView back;
	private EditText searchText;
	private ImageButton goSearch;
	private RadioGroup needRg;
	/**
	 * 0 while the first radio button (need_c1) is checked and 1 for any other; it is sent with
	 * every list request.
	 */
	private int mNeedRg=0;
	private RadioButton state;
	/**
	 * 1 after the first popup choice and 0 after the second; it starts at 1, matching the first
	 * choice.
	 */
	private int mState=1;
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	private int fragmentContainerId=R.id.supply_container;
	/**
	 * The same list object backs the adapter, so it is only cleared or appended in place and never
	 * replaced, and notifyDataSetChanged sees each change.
	 */
	private ArrayList<HomeListPurchaseBean> datas=new ArrayList<HomeListPurchaseBean>();
	/**
	 * Zero-based page index: first-page loads reset it to 0, and a pull-up raises it by one before
	 * requesting.
	 */
	private int page=0;
	private int pagesize=10;
	/** Number of the latest list request; an answer to an earlier one is dropped. */
	private int lastLoad=0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws; the stored reference is later
		// the adapter's context.
		this.activity=(FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout=inflater.inflate(R.layout.supply_need_fragment, container,false);
		back=(ImageView) layout.findViewById(R.id.purchase_back);
		searchText=(EditText) layout.findViewById(R.id.need_searchtext);
		goSearch=(ImageButton) layout.findViewById(R.id.need_gosearch);
		goSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page=0;
				// The number is taken before the request and captured by the callback, so the
				// answer can tell whether a newer request has started since.
				final int load=++lastLoad;
				try {
					// The search text is URL-encoded as UTF-8, a charset every Java platform must
					// support, so the catch below is not expected to run.
					HttpUtils.HTTP.doJsonConnection(AppURL.getSupplyPurchase(page,pagesize,mNeedRg,mState,
											URLEncoder.encode(searchText.getText().toString(),
													"utf-8")),
							new JsonConnectionListener<HomeListPurchaseBeans>(
									HomeListPurchaseBeans.class) {

								@Override
								public void onResponse(HomeListPurchaseBeans jsonBean) {
									// For example, a search takes load 3 and a pull-down then
									// takes load 4; when the answer to 3 arrives late, lastLoad is
									// 4 and it is dropped.
									if(load!=lastLoad) return;
									datas.clear();
									datas.addAll(jsonBean.getItems());
									adapter.notifyDataSetChanged();
									list.onRefreshComplete();
								}
							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		needRg=(RadioGroup) layout.findViewById(R.id.need_needrg);
		needRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The list != null checks matter because setChecked further down fires this
				// listener while list is still unassigned; the first load comes from setRefreshing
				// at the end instead.
				if(checkedId==R.id.need_c1){
					mNeedRg=0;
					if(list!=null)
						reload();
				}else{
					mNeedRg=1;
					if(list!=null)
						reload();
				}
			}
		});
		((RadioButton)needRg.getChildAt(0)).setChecked(true);
		state=(RadioButton) layout.findViewById(R.id.need_state);
		state.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view = View.inflate(getActivity(),
						R.layout.general_need_popupwindow, null);
				// A new focusable popup is built on every click and shown just below the state
				// button; picking either entry dismisses it.
				final PopupWindow popupWindow = new PopupWindow(view,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popupWindow.showAsDropDown(v, 0, 0);
				TextView need1 = (TextView) view.findViewById(R.id.need_1);
				TextView need2 = (TextView) view.findViewById(R.id.need_2);
				need1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mState=1;
						state.setText("寻求中");
						popupWindow.dismiss();
						if(list!=null)
							reload();
					}
				});
				need2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mState=0;
						state.setText("已完成");
						popupWindow.dismiss();
						if(list!=null)
							reload();
					}
				});
			}
		});
		list=(PullToRefreshListView) layout.findViewById(R.id.need_list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new PurchaseListAdapter(datas, activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NeedPaticular ppf=new NeedPaticular();
				Bundle b=new Bundle();
				// The position counts the list view's header row, so one is subtracted to get the
				// index into datas.
				b.putString("id", datas.get(position-1).getId());
				ppf.setArguments(b);
				addFragment(ppf, fragmentContainerId, ppf.getClass().getName());
			}
		});
		// The two callbacks share page and lastLoad: pull-down resets to page 0 and replaces
		// datas, and pull-up advances page and appends.
		list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 0;
				final int load=++lastLoad;
				try {
					HttpUtils.HTTP
							.doJsonConnection(
									AppURL.getSupplyPurchase(page,pagesize,mNeedRg,mState,
											URLEncoder.encode(searchText.getText().toString(),
													"utf-8")),
									new JsonConnectionListener<HomeListPurchaseBeans>(
											HomeListPurchaseBeans.class) {

										@Override
										public void onResponse(HomeListPurchaseBeans jsonBean) {
											if(load!=lastLoad) return;
											datas.clear();
											datas.addAll(jsonBean.getItems());
											adapter.notifyDataSetChanged();
											list.onRefreshComplete();
										}
									});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Raised before the request, so the URL asks for the page after the last one
				// loaded, for example page 2 after pages 0 and 1.
				page++;
				final int load=++lastLoad;
				try {
					HttpUtils.HTTP
							.doJsonConnection(
									AppURL.getSupplyPurchase(page,pagesize,mNeedRg,mState,
											URLEncoder.encode(searchText.getText().toString(),
													"utf-8")),
									new JsonConnectionListener<HomeListPurchaseBeans>(
											HomeListPurchaseBeans.class) {

										@Override
										public void onResponse(HomeListPurchaseBeans jsonBean) {
											if(load!=lastLoad) return;
											// Appended without clearing, so rows from earlier
											// pages stay above the new ones.
											datas.addAll(jsonBean.getItems());
											adapter.notifyDataSetChanged();
											list.onRefreshComplete();
										}
									});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		// Starting the refresh calls onPullDownToRefresh, which makes the first page-0 load.
		list.setRefreshing(true);
		back.setOnClickListener(this);
		return layout;
	}
	
	/**
	 * Loads the first page for the chosen filters: a load still running is ended first, or
	 * setRefreshing would do nothing, and the start-only mode makes it a pull-down even after a
	 * pull-up.
	 */
	private void reload(){
		list.onRefreshComplete();
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setRefreshing(true);
		// BOTH is restored afterwards so that pull-up paging works again once the reload has
		// started.
		list.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.purchase_back:
			removeFragment(this);
			break;

		default:
			break;
		}
	}

}

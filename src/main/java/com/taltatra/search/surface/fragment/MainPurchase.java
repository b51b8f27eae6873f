/*
 * Shows the purchase home page, with four entry rows that each open a purchase fragment in
 * purchase_container. It also shows two counters filled from a JSON request made each time the
 * view is created. The response callback writes the history and today purchase numbers into their
 * text views.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.bean.HomeNumberBean;
import com.taltatra.search.utils.HttpUtils;

public class MainPurchase extends AppBaseFragment implements View.OnClickListener {

	private LinearLayout publishPurchase, findMerchant, findFabric, findPromotion;
	private TextView historyPurchase,todayPurchase;
	/**
	 * Set in onAttach, where the cast requires the host to be a FragmentActivity.
	 */
	private FragmentActivity activity;
	
	private int containerId = R.id.purchase_container;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_purchase_fragment, container, false);
		publishPurchase = (LinearLayout) view.findViewById(R.id.publish_purchase);
		publishPurchase.setOnClickListener(this);
		findMerchant = (LinearLayout) view.findViewById(R.id.find_merchant);
		findMerchant.setOnClickListener(this);
		findFabric = (LinearLayout) view.findViewById(R.id.find_fabric);
		findFabric.setOnClickListener(this);
		findPromotion = (LinearLayout) view.findViewById(R.id.find_promotion);
		findPromotion.setOnClickListener(this);
		
		historyPurchase = (TextView) view.findViewById(R.id.purchase_history_quantity);
		todayPurchase = (TextView) view.findViewById(R.id.purchase_today_quantity);
		
		// Runs on every onCreateView, so the counters refresh each time the view is rebuilt. The
		// text views are bound above, before the request starts.
		HttpUtils.HTTP.doJsonConnection("http://api.example/clothing/api/homenumber", new HttpUtils.JsonConnectionListener<HomeNumberBean>(HomeNumberBean.class) {
			
			@Override
			public void onResponse(HomeNumberBean jsonBean) {
				// Appending to a string turns the number into text, so setText takes a string
				// rather than an int resource id.
				historyPurchase.setText(jsonBean.getHistoryPurchase()+"");
				todayPurchase.setText(jsonBean.getTodayPurchase()+"");
			}
		});
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each case adds a new fragment tagged with its class name, and any other id is ignored.
		switch (v.getId()) {
		case R.id.publish_purchase:
			PurchaseRelease spf = new PurchaseRelease();
			addFragment(spf, containerId, spf.getClass().getName());
			break;
		case R.id.find_merchant:
			PurchaseSearch spf1 = new PurchaseSearch();
			addFragment(spf1, containerId, spf1.getClass().getName());
			break;
		case R.id.find_fabric:
			PurchaseLookfor spf2 = new PurchaseLookfor();
			addFragment(spf2, containerId, spf2.getClass().getName());
			break;
		case R.id.find_promotion:
			PurchaseLow spf3 = new PurchaseLow();
			addFragment(spf3, containerId, spf3.getClass().getName());
			break;
		}

	}
}

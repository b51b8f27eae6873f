/*
 * Shows the supply home page, with four entry rows that each open a supply fragment in
 * supply_container. It also shows two counters filled from a JSON request made each time the view
 * is created. The response callback writes the history and today supply numbers into their text
 * views.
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

public class MainSupply extends AppBaseFragment implements View.OnClickListener{
	private LinearLayout publish,purchase,hotsell,around;
	private TextView historySupply,todaySupply;
	private FragmentActivity activity;
	private int fragmentContainerId = R.id.supply_container;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires the host activity to be a FragmentActivity.
		this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_supply_fragment, container, false);
		publish = (LinearLayout) view.findViewById(R.id.supply_publish);
		purchase = (LinearLayout) view.findViewById(R.id.supply_purchase);
		hotsell = (LinearLayout) view.findViewById(R.id.supply_hotsell);
		around = (LinearLayout) view.findViewById(R.id.supply_around);
		
		historySupply = (TextView) view.findViewById(R.id.supply_history_quantity);
		todaySupply = (TextView) view.findViewById(R.id.supply_today_quantity);
		
		publish.setOnClickListener(this);
		purchase.setOnClickListener(this);
		hotsell.setOnClickListener(this);
		around.setOnClickListener(this);
		
		// Requests the same counts endpoint as the purchase page but reads the supply fields, and
		// it runs on every onCreateView.
		HttpUtils.HTTP.doJsonConnection("http://api.example/clothing/api/homenumber", new HttpUtils.JsonConnectionListener<HomeNumberBean>(HomeNumberBean.class) {
			
			@Override
			public void onResponse(HomeNumberBean jsonBean) {
				// Appending to a string turns the number into text, so setText takes a string
				// rather than an int resource id.
				historySupply.setText(jsonBean.getHistorySupply()+"");
				todaySupply.setText(jsonBean.getTodaySupply()+"");
			}
		});
		
		return view;
	}
	@Override
	public void onClick(View v) {
		// Each case adds a new fragment into supply_container, and any other id is ignored.
		switch (v.getId()) {
		case R.id.supply_publish:
			SupplyPublish spf = new SupplyPublish();
			// SupplyPublish.class.getName() gives the same tag that getClass().getName() would for
			// this instance.
			addFragment(spf, fragmentContainerId, SupplyPublish.class.getName());
			break;
		case R.id.supply_purchase:
			SupplyNeed spf1 = new SupplyNeed();
			addFragment(spf1, fragmentContainerId, spf1.getClass().getName());
			break;
		case R.id.supply_hotsell:
			SupplyHotsell shf = new SupplyHotsell();
			addFragment(shf, fragmentContainerId, shf.getClass().getName());
			break;
		case R.id.supply_around:
			SupplyAround saf = new SupplyAround();
			addFragment(saf, fragmentContainerId, saf.getClass().getName());
			break;
		}
	}

}

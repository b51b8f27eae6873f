/*
 * Shows one of the user's own fabric listings. The arguments supply the listing id, its review
 * state and, when approved, a purchase quantity. onCreateView binds every view, then initViewData
 * requests the listing JSON under contentTag and sets the review label and action button from the
 * state. When onResponseData gets that tag it fills the text fields and rebuilds the image pager.
 * The action button opens either the buy-request list or the re-edit page, each added to
 * mine_container with the same id argument.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.HomePagerBean;
import com.taltatra.search.bean.MyFabricDetailBean;
import com.taltatra.search.surface.adapter.HomePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MyFabricDetail extends AppBaseFragment implements View.OnClickListener {

	/**
	 * Argument keys read in initViewData; the listing id is read under the literal key "id".
	 */
	public static final String ARGUMENTS_STATE = "state";
	public static final String ARGUMENTS_QUANTITY = "quantity";
	
	
	private ViewPager vpPager;
	/**
	 * Reused across responses: cleared and refilled each time content data arrives, then handed to
	 * a new adapter.
	 */
	private ArrayList<HomePagerBean> pagerDatas = new ArrayList<HomePagerBean>();
	private PagerAdapter adapter;
	private CirclePageIndicator ciIndicator;
	private ImageView back;
	private TextView category;
	private TextView price;
	private TextView quantity;
	private TextView source;
	private TextView name;
	private TextView tell;
	private TextView desc;
	private TextView checkState;
	
	
	private LinearLayout ctnPurchaseQuantity;
	private TextView purchaseQuantity;
	private TextView title;
	
	private View desired;
	private TextView desiredText;
	
	private String contentTag = "ContentData";
	private String pagerTag = "PagerData";
	
	private int fragmentContainerId = R.id.mine_container;
	
	
	public MyFabricDetail() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.my_fabric_detail_fragment, container, false);
		desired = layout.findViewById(R.id.my_fabric_detail_button);
		desiredText = (TextView) layout.findViewById(R.id.my_fabric_detail_button_text);
		desired.setOnClickListener(this);
		back = (ImageView) layout.findViewById(R.id.mdetail_back);
		back.setOnClickListener(this);
		title = (TextView) layout.findViewById(R.id.mdetail_title);
		category = (TextView) layout.findViewById(R.id.supply_detail_category);
		price = (TextView) layout.findViewById(R.id.supply_detail_price);
		quantity = (TextView) layout.findViewById(R.id.supply_detail_quantity);
		source = (TextView) layout.findViewById(R.id.supply_detail_source);
		name = (TextView) layout.findViewById(R.id.supply_detail_name);
		tell = (TextView) layout.findViewById(R.id.supply_detail_tell);
		desc = (TextView) layout.findViewById(R.id.supply_detail_desc);
		checkState = (TextView) layout.findViewById(R.id.my_fabric_detail_check_state);
		ctnPurchaseQuantity = (LinearLayout) layout.findViewById(R.id.my_fabric_detail_quantity_container);
		purchaseQuantity = (TextView) layout.findViewById(R.id.my_fabric_detail_quantity);
		vpPager = (ViewPager) layout.findViewById(R.id.mdetail_pager);
		ciIndicator = (CirclePageIndicator) layout.findViewById(R.id.mdetail_indicatordots);
		
		// Runs only after all views are bound, because it writes to checkState,
		// ctnPurchaseQuantity and desired at once.
		initViewData();
		return layout;
	}
	
	private void initViewData() {
		addJsonRequest(AppURL.getMyFabricDetail(getArguments().getString("id")), MyFabricDetailBean.class, contentTag);
		int check = getArguments().getInt(ARGUMENTS_STATE);
		// State 1 reads as under review, 2 as approved, and any other value as not approved. For
		// example, state 0 gets the not-approved label but matches none of the branches below, so
		// the button keeps its layout visibility and the listener set in onCreateView.
		checkState.setText(check == 1 ? "审核中" : (check == 2 ? "审核通过" : "审核不通过"));
		
		if (check == 1) {
			ctnPurchaseQuantity.setVisibility(View.GONE);
			// Under review there is no quantity and no action; the hidden button keeps the
			// listener from onCreateView.
			desired.setVisibility(View.GONE);
		} else if (check == 2) {
			ctnPurchaseQuantity.setVisibility(View.VISIBLE);
			purchaseQuantity.setText(getArguments().getString(ARGUMENTS_QUANTITY));
			desired.setVisibility(View.VISIBLE);
			desiredText.setText("查看求购信息");
			// Replaces the listener set in onCreateView, so button taps no longer reach onClick;
			// the listing id is passed on to the order list.
			desired.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OrderList orderList = new OrderList();
					Bundle bundle = new Bundle();
					bundle.putString("id", getArguments().getString("id"));
					orderList.setArguments(bundle);
					addFragment(orderList, fragmentContainerId, orderList.getClass().getName());
				}
			});
		} else if (check == 3) {
			ctnPurchaseQuantity.setVisibility(View.GONE);
			desired.setVisibility(View.VISIBLE);
			desiredText.setText("重新编辑");
			// Rejected listings get a re-edit action instead, again forwarding the same id.
			desired.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyFabricReedit reedit = new MyFabricReedit();
					Bundle bundle = new Bundle();
					bundle.putString("id", getArguments().getString("id"));
					reedit.setArguments(bundle);
					addFragment(reedit, fragmentContainerId, reedit.getClass().getName());
				}
			});
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mdetail_back:
			removeFragment(this);
			break;
		case R.id.mdetail_buydetail:
			MdetailDesired desiredFragment = new MdetailDesired();
			Bundle bundle = new Bundle();
			bundle.putString("id", getArguments().getString("id"));
			desiredFragment.setArguments(bundle);
			addFragment(desiredFragment, fragmentContainerId, desiredFragment.getClass().getName());
			break;
		default:
			break;
		}
	}

	
	
	@Override
	public void onResponseData(Object tag, Object result) {
		if (tag.equals(contentTag)) {
			MyFabricDetailBean mybean = (MyFabricDetailBean) result;
			title.setText(mybean.getTitle());
			category.setText(mybean.getCategory());
			price.setText(mybean.getPrice());
			quantity.setText(mybean.getQuantity());
			// A source code of "1" shows as in stock; any other value shows as pre-order.
			source.setText(mybean.getSource().equals("1") ? "现货" : "预定");
			name.setText(mybean.getName());
			tell.setText(mybean.getTell());
			desc.setText(mybean.getContent());
			pagerDatas.clear();
			// A null image list leaves the pager empty instead of failing; each URL becomes a
			// pager item of type 1.
			if (mybean.getImages() != null) {
				for (String url : mybean.getImages()) {
					HomePagerBean hb = new HomePagerBean(1, url);
					pagerDatas.add(hb);
				}
			}
			adapter = new HomePagerAdapter(pagerDatas, getActivity());
			vpPager.setAdapter(adapter);
			// setViewPager needs the pager to already hold an adapter, so this call comes after
			// setAdapter.
			ciIndicator.setViewPager(vpPager);
		}
	}



	/**
	 * Failed requests are ignored, and the fields keep the text the layout gives them.
	 */
	@Override
	public void onError(Object tag, Exception e) {
		
	}

	
	
}

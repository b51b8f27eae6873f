/*
 * Shows one of the user's purchase requests and lets them act on it according to its review state.
 * onCreateView binds every view and then calls initViewData, which reads the "id", state and
 * quantity arguments, requests the detail JSON and sets up the buttons for that state. Each
 * network response comes back through onResponseData and is routed by its tag. The content
 * response fills the text fields and the image pager. The change response marks the request
 * completed and refreshes the purchase list fragment.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.HomePagerBean;
import com.taltatra.search.bean.MyPurchaseDetailBean;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.surface.adapter.HomePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 
 * 用类功能描述：我的求购详情页
 * 
 * @l类名：MyPurchaseDetail.java
 */
public class MyPurchaseDetail extends AppBaseFragment implements OnClickListener {

	/**
	 * Argument key for the review state: 1 is under review, 2 is approved, 3 is rejected, matching
	 * the labels set in initViewData.
	 */
	public static final String ARGUMENTS_STATE = "state";
	/**
	 * Argument key for the quantity string, which is shown only when the state is 2.
	 */
	public static final String ARGUMENTS_QUANTITY = "quantity";
	private View vwDesired;
	private TextView desiredText;
	private View vwChangeGoodState;
	private TextView quantity;
	private TextView goodState;
	private TextView title;
	private TextView category;
	private ImageView voice;
	private TextView name;
	private TextView tell;
	private TextView desc;
	private ImageView back;
	private TextView checkState;

	private LinearLayout ctnPurchaseQuantity;
	private TextView purchaseQuantity;

	private ViewPager vpPager;
	private CirclePageIndicator ciIndicator;
	private PagerAdapter adapter;
	/**
	 * Holds one pager entry per image URL; it is cleared and refilled on each content response so
	 * repeated responses don't stack images.
	 */
	private ArrayList<HomePagerBean> pagerDatas = new ArrayList<HomePagerBean>();

	/**
	 * Request tags passed to addJsonRequest and matched in onResponseData to tell the responses
	 * apart.
	 */
	private String contentTag = "ContentData";
	private String pagerTag = "PagerData";
	private String changeTag = "change";
	/**
	 * Container that OfferList and MyPurchaseReedit are added into.
	 */
	private int fragmentContainerId = R.id.mine_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.want_wantstate_fragment, container, false); 

		vwDesired = view.findViewById(R.id.my_fabric_detail_button);
		desiredText = (TextView) view.findViewById(R.id.my_fabric_detail_button_text);
		// initViewData replaces this listener when the state is 2 or 3.
		vwDesired.setOnClickListener(this); 

		// 已完成订单变为完成按钮
		vwChangeGoodState = view.findViewById(R.id.my_purchase_change_goodstate);
		// This listener is replaced only for state 2; in states 1 and 3 the button is hidden.
		vwChangeGoodState.setOnClickListener(this);  

		back = (ImageView) view.findViewById(R.id.mdetail_back);
		back.setOnClickListener(this);

		title = (TextView) view.findViewById(R.id.mdetail_title);
		category = (TextView) view.findViewById(R.id.supply_detail_category);
		voice = (ImageView) view.findViewById(R.id.my_purchase_iv_voice);
		quantity = (TextView) view.findViewById(R.id.supply_detail_quantity);
		goodState = (TextView) view.findViewById(R.id.supply_detail_source);

		name = (TextView) view.findViewById(R.id.supply_detail_name);
		tell = (TextView) view.findViewById(R.id.supply_detail_tell);
		desc = (TextView) view.findViewById(R.id.supply_detail_desc);

		checkState = (TextView) view.findViewById(R.id.my_fabric_detail_check_state);

		// 审核通过才会显示
		ctnPurchaseQuantity = (LinearLayout) view.findViewById(R.id.my_fabric_detail_quantity_container);
		purchaseQuantity = (TextView) view.findViewById(R.id.my_fabric_detail_quantity);

		// 滚动图
		vpPager = (ViewPager) view.findViewById(R.id.mdetail_pager);
		ciIndicator = (CirclePageIndicator) view.findViewById(R.id.mdetail_indicatordots);

		// Runs after every view is bound, because it writes to checkState, the buttons and the
		// quantity row.
		initViewData();

		return view;
	}

	private void initViewData() {

		// getArguments() is dereferenced directly, so arguments must be set before the fragment is
		// shown.
		String purchaseId = getArguments().getString("id");
		addJsonRequest(AppURL.getMyPurchaseDetail(purchaseId), MyPurchaseDetailBean.class, contentTag);

		int state = getArguments().getInt(ARGUMENTS_STATE);
		// Any state other than 1 or 2 is labelled as rejected; a missing key makes getInt return
		// 0, which gets that label but matches no branch below, so the buttons keep their layout
		// defaults.
		checkState.setText(state == 1 ? "审核中" : (state == 2 ? "审核通过" : "审核不通过"));

		if (state == 1) {
			ctnPurchaseQuantity.setVisibility(View.GONE);
			vwDesired.setVisibility(View.GONE);
			vwChangeGoodState.setVisibility(View.GONE);
		} else if (state == 2) {
			ctnPurchaseQuantity.setVisibility(View.VISIBLE);
			purchaseQuantity.setText(getArguments().getString(ARGUMENTS_QUANTITY)); 
			vwDesired.setVisibility(View.VISIBLE);
			desiredText.setText("查看求购信息");
			vwDesired.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {

					OfferList ppf = new OfferList();
					Bundle b = new Bundle();
					// Passes the same id forward so the next fragment works on the same purchase.
					b.putString("id", getArguments().getString("id"));
					ppf.setArguments(b);
					addFragment(ppf, fragmentContainerId, ppf.getClass().getName());
				}
			});

			vwChangeGoodState.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result is handled in the changeTag branch of onResponseData.
					addJsonRequest(AppURL.getChangeToCompletePurchase(getArguments().getString("id")), ResultBean.class, changeTag);
				}
			});

		} else if (state == 3) {
			ctnPurchaseQuantity.setVisibility(View.GONE);
			vwDesired.setVisibility(View.VISIBLE);
			vwChangeGoodState.setVisibility(View.GONE);
			desiredText.setText("重新编辑");
			vwDesired.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					MyPurchaseReedit ppf = new MyPurchaseReedit();
					Bundle b = new Bundle(); 
					b.putString("id", getArguments().getString("id"));
					ppf.setArguments(b);
					addFragment(ppf, fragmentContainerId, ppf.getClass().getName());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mdetail_back:
			// Back pops this fragment; clicks from views that still point to this listener fall
			// through to default and do nothing.
			removeFragment(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		if (tag.equals(contentTag)) {
			MyPurchaseDetailBean data = (MyPurchaseDetailBean) response;
			
			title.setText(data.getTitle());
			category.setText(data.getCategory());
			quantity.setText(data.getQuantity());
			// A goods state of "1" shows as still seeking; any other value shows as completed.
			goodState.setText(data.getGoodState().equals("1") ? "寻求中" : "已完成");

			name.setText(data.getName());
			tell.setText(data.getTell());
			desc.setText(data.getContent());
			
			pagerDatas.clear();
			// With no images the pager still gets an adapter, built over the now-empty list.
			if (data.getImages() != null) { 
	            for (String url : data.getImages()) { 
	                HomePagerBean hb = new HomePagerBean(1, url);
	                pagerDatas.add(hb);
	            }
	        } 

			// A new adapter is built on each response and the indicator is rebound, so the dots
			// match the new page count.
			vpPager.setAdapter(adapter = new HomePagerAdapter(pagerDatas, getActivity()));
			ciIndicator.setViewPager(vpPager);
		} else if (tag == changeTag) {
			// Updates the label locally instead of fetching the detail again.
			goodState.setText("已完成");

			FragmentManager fm = getActivity().getSupportFragmentManager();
			// Finds the list fragment by its class-name tag, the same tagging scheme addFragment
			// is given here, and refreshes its data.
			MineMyPurchase f = (MineMyPurchase) fm.findFragmentByTag(MineMyPurchase.class.getName());
			f.reFreshData();

		}

	}

	/**
	 * Errors are ignored, and the views keep whatever they last showed.
	 */
	@Override
	public void onError(Object tag, Exception error) {
	}

}

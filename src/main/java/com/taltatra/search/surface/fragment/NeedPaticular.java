/*
 * Shows one purchase request as others see it and lets the user make an offer. onCreateView picks
 * the container for further fragments, finds its views, then asks for the detail by id under
 * contentTag. When that reply arrives, onResponseData fills the text views and rebuilds the
 * picture pager. The offer button opens ParticularOffer in the same container with the same id, so
 * the chain of fragments stays in one layout.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.HomePagerBean;
import com.taltatra.search.bean.MyPurchaseDetailBean;
import com.taltatra.search.surface.adapter.HomePagerAdapter;
import com.taltatra.search.view.ADViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * A purchase request's detail as others see it, with a button to make an offer on it. Arguments:
 * "id" (String, the purchase id) and "container" (int, 0 or absent means R.id.supply_container).
 */
public class NeedPaticular extends AppBaseFragment implements View.OnClickListener {

	/**
	 * This is the default. onCreateView replaces it with a nonzero "container" argument, and the
	 * value is passed on to ParticularOffer.
	 */
	private int fragmentContainerId = R.id.supply_container;
	/**
	 * Reused across replies; it is cleared before each fill so pictures from an earlier reply do
	 * not pile up.
	 */
	private ArrayList<HomePagerBean> pagerDatas = new ArrayList<HomePagerBean>();
	private ImageView back;
	private Button offer;
	private TextView title;
	private TextView category;
	private TextView quantity;
	private TextView goodState;
	private TextView name;
	private TextView tell;
	private TextView desc;
	private ADViewPager vpPager;
	private CirclePageIndicator ciIndicator;
	private PagerAdapter adapter;
	/**
	 * Links the detail request sent in onCreateView to its reply in onResponseData.
	 */
	private String contentTag = "ContentData";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.need_paticular_fragment, container, false);
		// getInt returns 0 for a missing key, which is why 0 means use the default. getArguments
		// must not be null, or this line throws.
		int containerId = getArguments().getInt("container");
		if (containerId != 0) {
			fragmentContainerId = containerId;
		}
		back = (ImageView) view.findViewById(R.id.paticular_back);
		back.setOnClickListener(this);
		offer = (Button) view.findViewById(R.id.paticular_offer);
		offer.setOnClickListener(this);

		title = (TextView) view.findViewById(R.id.paticular_title);
		category = (TextView) view.findViewById(R.id.paticular_category);
		quantity = (TextView) view.findViewById(R.id.paticular_quantity);
		goodState = (TextView) view.findViewById(R.id.paticular_goodstate);
		name = (TextView) view.findViewById(R.id.paticular_name);
		tell = (TextView) view.findViewById(R.id.paticular_tell);
		desc = (TextView) view.findViewById(R.id.paticular_desc);

		vpPager = (ADViewPager) view.findViewById(R.id.paticular_pager);
		ciIndicator = (CirclePageIndicator) view.findViewById(R.id.paticular_indicatordots);

		// Sent last, after all views are found, because the reply handler writes into those
		// fields.
		addJsonRequest(AppURL.getPuchaseDetails(getArguments().getString("id")), MyPurchaseDetailBean.class, contentTag);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paticular_back:
			removeFragment(this);
			break;
		case R.id.paticular_offer:
			ParticularOffer ppf = new ParticularOffer();
			Bundle b = new Bundle();
			b.putString("id", getArguments().getString("id"));
			// Passes on the container actually in use, so ParticularOffer stacks in the same
			// layout as this fragment.
			b.putInt("container", fragmentContainerId);
			ppf.setArguments(b);
			addFragment(ppf, fragmentContainerId, ppf.getClass().getName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		// Only the detail request's tag is handled; any other reply is ignored.
		if (tag.equals(contentTag)) {
			MyPurchaseDetailBean data = (MyPurchaseDetailBean) response;
			title.setText(data.getTitle());
			category.setText(data.getCategory());
			quantity.setText(data.getQuantity());
			// "1" means the buyer is still seeking; anything else is shown as completed.
			goodState.setText("1".equals(data.getGoodState()) ? "寻求中" : "已完成");
			name.setText(data.getName());
			tell.setText(data.getTell());
			desc.setText(data.getContent());
			pagerDatas.clear();
			// A null images array leaves the pager empty rather than throwing.
			if (data.getImages() != null) {
				for (String url : data.getImages()) {
					// HomePagerBean does not keep the type 1; only the url is used.
					pagerDatas.add(new HomePagerBean(1, url));
				}
			}
			// Built as MaterialMdetail builds it: a tap on a picture opens it full screen.
			adapter = new HomePagerAdapter(pagerDatas, getActivity(), vpPager);
			vpPager.setAdapter(adapter);
			// setViewPager needs the pager to have an adapter already, so it comes after
			// setAdapter and picks up the new page count.
			ciIndicator.setViewPager(vpPager);
		}
	}

}

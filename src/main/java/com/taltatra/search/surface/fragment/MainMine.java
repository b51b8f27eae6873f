/*
 * Builds the account page: it fills a header from the static AppLogin fields, sets up a
 * pull-to-refresh scroll list with its labels blanked, and routes taps on the menu rows to detail
 * fragments. Each row opens a new fragment in mine_container, tagged with that fragment's class
 * name. reFreshData lets the owner rewrite the name and avatar after they change.
 */
package com.taltatra.search.surface.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.view.CircleImageView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MainMine extends AppBaseFragment implements View.OnClickListener {
	/**
	 * Menu rows that all share this fragment as click listener. onClick tells them apart by view
	 * id.
	 */
	private View info, lining, askbuy, topic, message, setting, ctnInfo;

	private CircleImageView userHead;
	private TextView userName, userId;
	private PullToRefreshScrollView ptrSettinglist;

	/**
	 * Every detail fragment opened from this page is added into this container.
	 */
	private int containerId = R.id.mine_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_mine_fragment, container,
				false);
		info = view.findViewById(R.id.mine_info);
		lining = view.findViewById(R.id.mine_lining);
		askbuy = view.findViewById(R.id.mine_askbuy);
		topic = view.findViewById(R.id.mine_topic);
		message = view.findViewById(R.id.mine_message);
		setting = view.findViewById(R.id.mine_setting);

		info.setOnClickListener(this);
		lining.setOnClickListener(this);
		askbuy.setOnClickListener(this);
		topic.setOnClickListener(this);
		message.setOnClickListener(this);
		setting.setOnClickListener(this);
		
		
		ctnInfo = view.findViewById(R.id.ctn_border_info);
		userName = (TextView) view.findViewById(R.id.mine_name);
		userId = (TextView) view.findViewById(R.id.mine_number);
		userHead = (CircleImageView) view.findViewById(R.id.mine_avartar);

		// The border depends on identify: 1 gives the golden stroke, 2 the red one, and any other
		// value the gray one.
		ctnInfo.setBackgroundResource(AppLogin.identify == 1 ? R.drawable.bg_golden_strok_shape : AppLogin.identify == 2 ? R.drawable.bg_red_strok_shape : R.drawable.bg_gray_strok_shape);

		userName.setText(AppLogin.name);
		userId.setText("No:" + AppLogin.uid);
		// The avatar address is a fixed base joined with AppLogin.images.
		BitmapUtils.showImage(userHead,
				"http://api.example/clothing/" + AppLogin.images);

		ptrSettinglist = (PullToRefreshScrollView) view
				.findViewById(R.id.mine_scroll);
		// Pulling works at both ends, but the loading layout has empty labels and a transparent
		// drawable, so no indicator text appears.
		ptrSettinglist.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout lable = ptrSettinglist.getLoadingLayoutProxy();
		lable.setLastUpdatedLabel("");
		lable.setLoadingDrawable(new ColorDrawable(Color.TRANSPARENT));
		lable.setPullLabel("");
		lable.setRefreshingLabel("");
		lable.setReleaseLabel("");

		return view;
	}

	/**
	 * Rewrites only the name and avatar; the id text and border stay as set in onCreateView. It
	 * must run after onCreateView, because the views are null before then.
	 */
	public void reFreshData() {
		userName.setText(AppLogin.name);
		BitmapUtils.showImage(userHead,
				"http://api.example/clothing/" + AppLogin.images);
		
	}

	@Override
	public void onClick(View v) {
		AppBaseFragment spf;
		switch (v.getId()) {
		case R.id.mine_info:
			spf = new MineInfo();
			// MineInfo receives the logged-in uid under the key "uid". The other pages receive no
			// arguments.
			Bundle arguments =new Bundle();
			arguments.putInt("uid", AppLogin.uid);
			spf.setArguments(arguments);
			addFragment(spf, containerId, spf.getClass().getName());
			break;
		case R.id.mine_lining:
			spf = new MineMyfabric();
			addFragment(spf, containerId, spf.getClass().getName());
			break;
		case R.id.mine_askbuy:
			spf = new MineMyPurchase();
			addFragment(spf, containerId, spf.getClass().getName());
			break;
		case R.id.mine_topic:
			spf = new MineMyTopic();
			addFragment(spf, containerId, spf.getClass().getName());
			break;
		case R.id.mine_message:
			spf = new MineMessage();
			addFragment(spf, containerId, spf.getClass().getName());
			break;
		case R.id.mine_setting:
			spf = new MineSetting();
			addFragment(spf, containerId, spf.getClass().getName());
			break;
		}
	}

}

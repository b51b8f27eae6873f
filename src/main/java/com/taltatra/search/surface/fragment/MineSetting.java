/*
 * Builds the settings screen of the mine section and sends each row tap to its action.
 * onCreateView inflates the layout, sets up the scroll container and registers this fragment as
 * the click listener for the back icon and every row. onClick then switches on the tapped view's
 * id. Subpages are added into the shared mine_container, sharing posts a web-page link through the
 * WeChat SDK, and logging out hands control to the Login activity.
 */
package com.taltatra.search.surface.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppConstants;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.surface.activity.Login;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MineSetting extends AppBaseFragment implements View.OnClickListener {

	/**
	 * Host view for the subpages opened from here; MyFabricDetail adds its pages to the same
	 * container id.
	 */
	private int containerId = R.id.mine_container;
	
	private ImageView ivRbk;
	private PullToRefreshScrollView ptrSettinglist;
	private LinearLayout llPassword;
	private LinearLayout llShared;
	private LinearLayout llLicense;
	private LinearLayout llFeedback;
	private LinearLayout llUpdate;
	private LinearLayout llLogout;
	
	
	public MineSetting() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.mine_setting_fragment, container, false);
		ivRbk = (ImageView) rootView.findViewById(R.id.setting_rbk);
		ivRbk.setOnClickListener(this);
		ptrSettinglist = (PullToRefreshScrollView) rootView.findViewById(R.id.setting_prt_setting_list);
		// BOTH mode, empty labels and a transparent drawable give the list an elastic pull in
		// either direction with no visible refresh indicator; no refresh listener is attached
		// here.
		ptrSettinglist.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout lable = ptrSettinglist.getLoadingLayoutProxy();
		lable.setLastUpdatedLabel("");
		lable.setLoadingDrawable(new ColorDrawable(Color.TRANSPARENT));
		lable.setPullLabel("");
		lable.setRefreshingLabel("");
		lable.setReleaseLabel("");
		
		llPassword = (LinearLayout) rootView.findViewById(R.id.setting_change_password);
		llShared = (LinearLayout) rootView.findViewById(R.id.setting_shared);
		llLicense = (LinearLayout) rootView.findViewById(R.id.setting_software_license);
		llFeedback = (LinearLayout) rootView.findViewById(R.id.setting_feedback);
		llUpdate = (LinearLayout) rootView.findViewById(R.id.setting_check_update);
		llLogout = (LinearLayout) rootView.findViewById(R.id.setting_loginout);
		
		llPassword.setOnClickListener(this);
		llShared.setOnClickListener(this);
		llLicense.setOnClickListener(this);
		llFeedback.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_rbk:
			// The back icon pops this fragment off its container.
			removeFragment(this);
			break;
		case R.id.setting_change_password:
			addFragment(new SettingSetpassword(), containerId, SettingSetpassword.class.getName());
			break;
		case R.id.setting_shared:
			// The share is a link card: a web-page object wrapped in a media message, with the
			// title, description and logo thumbnail shown in the post.
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.app-share.example/";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			String text = "寻布，最全面的布料交易平台。";
			msg.title = text;
			msg.description = "寻布";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds is the transaction id, so successive share requests
			// normally carry distinct values.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// The Timeline scene posts to the user's moments feed instead of a single chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

			// The API is created and registered with the app id from AppConstants before sendReq
			// sends the request under that registration.
			IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConstants.WX.APPID.getValue(String.class));
			wxApi.registerApp(AppConstants.WX.APPID.getValue(String.class));
			wxApi.sendReq(req);
			// This info message appears at the bottom right after the request is handed off,
			// without waiting for any reply.
			AppMsg.makeText(getActivity(), "正在启动微信。。。", AppMsg.STYLE_INFO).setLayoutGravity(Gravity.BOTTOM).show();
			
			break;
		case R.id.setting_software_license:
			addFragment(new SettingLicense(), containerId, SettingLicense.class.getName());
			break;
		case R.id.setting_feedback:
			addFragment(new SettingOption(), containerId, SettingOption.class.getName());
			break;
		case R.id.setting_loginout:
			// Logout starts Login with the clear extra set to true. It then finishes the host
			// activity so Back cannot return here. startActivity runs first, while getActivity()
			// still returns the host.
			Intent intent = new Intent(getActivity(), Login.class);
			intent.putExtra("clear", true);
			getActivity().startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}

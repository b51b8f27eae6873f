/*
 * Feedback screen: the back icon removes it, and commit sends the typed text with the user id
 * through addJsonRequest. onResponseData closes the screen on code 200. The scroll view gets
 * pull-to-refresh in both directions, but its labels and icon are blanked and no refresh listener
 * is set.
 */
package com.taltatra.search.surface.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 意见反馈
 * 
 */
public class SettingOption extends AppBaseFragment implements View.OnClickListener {
	private ImageView ivRbk;
	private PullToRefreshScrollView ptrScroll;
	private LinearLayout llCommit;
	private EditText etFeedback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.setting_option_fragment, container, false);
		ivRbk = (ImageView) view.findViewById(R.id.feedback_rbk);
		ivRbk.setOnClickListener(this);

		etFeedback = (EditText) view.findViewById(R.id.feedback_text);

		llCommit = (LinearLayout) view.findViewById(R.id.feedback_commit);
		llCommit.setOnClickListener(this);

		ptrScroll = (PullToRefreshScrollView) view
				.findViewById(R.id.feedback_scroll);
		// With every label empty and a transparent drawable, pulling only moves the content and
		// shows no text or icon.
		ptrScroll.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout lable = ptrScroll.getLoadingLayoutProxy();
		lable.setLastUpdatedLabel("");
		lable.setLoadingDrawable(new ColorDrawable(Color.TRANSPARENT));
		lable.setPullLabel("");
		lable.setRefreshingLabel("");
		lable.setReleaseLabel("");

		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.feedback_rbk:
			removeFragment(SettingOption.this);
			break;
		case R.id.feedback_commit:
			// Only an empty string is refused; text made only of spaces is sent.
			if (etFeedback.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "请输入反馈内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The request passes ResultBean as the response type and a null tag;
				// onResponseData casts its response to ResultBean.
				addJsonRequest(
						AppURL.getFeedback(AppLogin.uid, etFeedback.getText().toString()),
						ResultBean.class, null);
			}
			break;
		}

	}

	@Override
	public void onResponseData(Object tag, Object response) {
		ResultBean data = (ResultBean) response;
		// Any other code leaves the screen open with no message.
		if (data.getCode() == 200) {
			Toast.makeText(getActivity(), "反馈成功", Toast.LENGTH_SHORT).show();
			removeFragment(SettingOption.this);
		}
	}

}

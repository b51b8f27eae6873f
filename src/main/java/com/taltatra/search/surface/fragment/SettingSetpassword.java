/*
 * Screen for changing the signed-in user's password. It takes the old password and the new one
 * typed twice, checks them locally, then sends all three with the user's uid in one JSON request.
 * The commit button is disabled while that request is out and re-enabled in onResponseData, which
 * maps the server's result code to a toast and closes the screen on success. The back image and
 * the cancel row both just remove the fragment.
 */
package com.taltatra.search.surface.fragment;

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

public class SettingSetpassword extends AppBaseFragment implements View.OnClickListener {

	private ImageView ivRbk;

	private EditText oldPassword;
	private EditText newPassword;
	private EditText againPassword;
	private LinearLayout commitPassword;
	private LinearLayout cancelCommit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.setting_setpassword_fragment, container, false);

		ivRbk = (ImageView) rootView.findViewById(R.id.change_password_rbk);
		ivRbk.setOnClickListener(this);

		oldPassword = (EditText) rootView.findViewById(R.id.change_password_oldpassword);
		newPassword = (EditText) rootView.findViewById(R.id.change_password_newpassword);
		againPassword = (EditText) rootView.findViewById(R.id.change_password_againpassword);
		commitPassword = (LinearLayout) rootView.findViewById(R.id.change_password_commit);
		cancelCommit = (LinearLayout) rootView.findViewById(R.id.change_password_cancel);

		commitPassword.setOnClickListener(this);
		cancelCommit.setOnClickListener(this);

		return rootView;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.change_password_rbk:
			removeFragment(this);
			break;

		case R.id.change_password_commit:

			// The empty check runs before the match check, so three blank fields report emptiness
			// rather than a mismatch, since two blanks would compare equal.
			if (checkEmpty()) {
				Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!checkSame()) {
				Toast.makeText(getActivity(), "密码输入不一致", Toast.LENGTH_SHORT).show();
			} else {
				// Disabled until onResponseData runs, so repeated taps do not send duplicate
				// change requests.
				commitPassword.setEnabled(false);
				addJsonRequest(AppURL.getChangePassword(AppLogin.uid, oldPassword.getText().toString(), newPassword.getText().toString(), againPassword.getText()
						.toString()), ResultBean.class, null);
			}
			break;

		case R.id.change_password_cancel:
			removeFragment(this);
			break;
		}
	}

	private boolean checkSame() {
		return newPassword.getText().toString().equals(againPassword.getText().toString());
	}

	private boolean checkEmpty() {
		// True if any of the three fields is empty; whitespace-only input counts as filled.
		return newPassword.getText().toString().equals("") || againPassword.getText().toString().equals("") || oldPassword.getText().toString().equals("");
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		ResultBean data = (ResultBean) response;
		// Re-enabled for every code, so the user can retry after an error; codes other than 200,
		// 300, 400 and 500 show nothing and leave the screen open.
		commitPassword.setEnabled(true);
		if (data.getCode() == 200) {
			Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
			removeFragment(this);
		}else if(data.getCode() == 300){
			Toast.makeText(getActivity(), "原密码错误", Toast.LENGTH_SHORT).show();
		}else if(data.getCode() == 400){
			Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_SHORT).show();
		}else if(data.getCode() == 500){
			Toast.makeText(getActivity(), "没有此用户", Toast.LENGTH_SHORT).show();
		}
	}

}

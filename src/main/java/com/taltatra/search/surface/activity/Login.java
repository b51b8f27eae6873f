/*
 * Signs a user in with phone and password, either automatically from credentials saved in this
 * activity's preferences or from the form. A response code of 200 fills the static AppLogin
 * fields, saves the entered credentials and opens ViewPagerNavigationActivity with the chosen
 * action. Other codes and network errors unlock the form again. Register runs for a result, and
 * the phone and password it returns are logged in at once.
 */
package com.taltatra.search.surface.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltatra.search.R;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.LoginInfoBean;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.RegUtils;

/**
 * 登陆界面
 *
 */
public class Login extends FragmentActivity implements View.OnClickListener {		
	private EditText etPhone;//电话
	private EditText etPassword;//密码
	private Button   login;//登陆
	private Button   register;//注册
	/**
	 * Sent as the "action" extra after a successful login. It changes only when Register returns
	 * LOOK_AROUND or TO_INFO with data.
	 */
	private int resultCode = Register.ResultCode.LOOK_AROUND.getCode();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		etPhone    = (EditText) findViewById(R.id.login_phone);
		etPassword = (EditText) findViewById(R.id.login_password);
		login      = (Button)   findViewById(R.id.login_commit);
		login.setOnClickListener(this);
		register   = (Button)   findViewById(R.id.login_register);
		register.setOnClickListener(this);
		// getPreferences is scoped to this activity, so only Login reads or writes these saved
		// credentials.
		SharedPreferences pre = getPreferences(MODE_PRIVATE);
		// A true "clear" extra wipes the saved credentials before they are read, which turns off
		// the automatic login.
		if(getIntent()!=null&&getIntent().getBooleanExtra("clear", false)){
			pre.edit().clear().commit();
		}
		String phone = pre.getString("phone", null);//第二个参数为默认的值
		String password = pre.getString("password", null);			
		if(phone!=null&&password!=null){
			if(RegUtils.isPhone(phone)&&RegUtils.isPassword(password)){
				etPhone.setText(phone);
				etPassword.setText(password);
				// The whole form is locked while the automatic login is in flight. The response or
				// error handler unlocks it.
				login.setEnabled(false);
				etPhone.setEnabled(false);
				etPassword.setEnabled(false);
				register.setEnabled(false);
				login(phone, password);
			}else{
				// Saved values that fail validation are dropped, so the next start does not try
				// them again.
				pre.edit().clear().commit();
				AppMsg.makeText(this,"请输入正确的手机号码或密码",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
			}
		}
	}
	private void login(String phone,String password){
		HttpUtils.HTTP.doJsonConnection(AppURL.getLogin(phone, password),new HttpUtils.JsonConnectionListener<LoginInfoBean>(LoginInfoBean.class){
			@Override
			public void onResponse(LoginInfoBean jsonBean) {
				switch (jsonBean.getCode()) {
				case 200:

					AppLogin.isLogin = true;
					AppLogin.uid = jsonBean.getUid();
					AppLogin.name = jsonBean.getName();
					AppLogin.images = jsonBean.getAvarter();
					AppLogin.identify = jsonBean.getIdentify();
					SharedPreferences pre = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor edit = pre.edit();
					// Credentials are stored only after the server accepts them, and they are read
					// back from the form fields.
					edit.putString("phone", etPhone.getText().toString());
					edit.putString("password", etPassword.getText().toString());
					edit.commit();
					Intent intent=new Intent(Login.this,ViewPagerNavigationActivity.class);
					intent.putExtra("action", resultCode);
					startActivity(intent);
					finish();
					break;
				// With no break, the 400 case shows its message and then falls into default, which
				// unlocks the form.
				case 400:
					AppMsg.makeText(Login.this, "用户名密码错误", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
				default:
					login.setEnabled(true);
					etPhone.setEnabled(true);
					etPassword.setEnabled(true);
					register.setEnabled(true);
					break;
				}
				
			}
			@Override
			public void onError(Exception e) {
				super.onError(e);
				login.setEnabled(true);
				etPhone.setEnabled(true);
				etPassword.setEnabled(true);
				register.setEnabled(true);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_commit:
			if(RegUtils.isPhone(etPhone.getText().toString())&&RegUtils.isPassword(etPassword.getText().toString())){
				login(etPhone.getText().toString(), etPassword.getText().toString());
			}else{
				AppMsg.makeText(this,"请输入正确的手机号码或密码",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
			}
			
			break;
		case R.id.login_register:
			Intent intent = new Intent(this, Register.class);
			startActivityForResult(intent, RequestCode.REGISTER.getCode());
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int result, Intent intent) {
		super.onActivityResult(requestCode, result, intent);
		// Only the two Register result codes that come with data trigger a login. Any other result
		// leaves the form as it is.
		if (result == Register.ResultCode.LOOK_AROUND.getCode()||result == Register.ResultCode.TO_INFO.getCode()) {
			if(intent!=null){
				resultCode = result;
				etPhone.setText(intent.getStringExtra("phone"));
				etPassword.setText(intent.getStringExtra("password"));
				login(etPhone.getText().toString(), etPassword.getText().toString());
			}
		}
	}
	private enum RequestCode {
		REGISTER(1);
		private int code;

		private RequestCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}

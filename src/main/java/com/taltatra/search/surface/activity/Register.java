/*
 * Runs phone-number sign-up: the user asks for an SMS code, enters a password, accepts the license
 * and submits, and each step is a JSON request through HttpUtils whose result code chooses a
 * message or the next screen. Asking for a code disables the send button and, after a 200 reply,
 * starts a one-second Handler countdown that keeps the remaining seconds in the button's tag. A
 * successful registration opens RegisterFinish for a result, and onActivityResult passes that
 * result code back to the caller with the typed phone and password before closing. The license
 * text is shown by stacking a SettingLicense fragment into the layout's container.
 */
package com.taltatra.search.surface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.surface.fragment.SettingLicense;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.RegUtils;

/**
 * 注册
 * 
 */
public class Register extends FragmentActivity implements View.OnClickListener {
    private EditText etPhone, etAuthCode, etPassword;
    private Button btSendCode, btCommit;
    private CheckBox cbAgree;
    private TextView tvLicense;
    private ImageView ivRbk;
    /**
     * Container in registe_activity that receives the license fragment, stacked over the form.
     */
    private int containerId = R.id.register_container;

    /**
     * Codes returned to the caller through setResult. The values 1 to 3 differ from RESULT_OK (-1)
     * and RESULT_CANCELED (0), so a caller can tell them apart from the platform results.
     */
    public enum ResultCode {
        LOOK_AROUND(1), TO_INFO(2), CANCEL_REGISTER(3);

        private int code;

        private ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_activity);
        etPhone = (EditText) findViewById(R.id.register_phone);
        etAuthCode = (EditText) findViewById(R.id.register_auth_code);
        btSendCode = (Button) findViewById(R.id.register_send_code);
        etPassword = (EditText) findViewById(R.id.register_password);
        cbAgree = (CheckBox) findViewById(R.id.register_license_agree);
        tvLicense = (TextView) findViewById(R.id.register_to_license);
        btCommit = (Button) findViewById(R.id.register_commit);
        ivRbk = (ImageView) findViewById(R.id.register_rbk);

        btSendCode.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        tvLicense.setOnClickListener(this);
        ivRbk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_rbk:
            // Back icon: reports cancellation with code 3. System back sets no result, so it
            // yields RESULT_CANCELED instead.
            setResult(ResultCode.CANCEL_REGISTER.getCode());
            finish();
            break;
        case R.id.register_send_code:
            // The phone is checked before any request; if it fails, the button stays enabled and
            // nothing is sent.
            if (!RegUtils.isPhone(etPhone.getText().toString())) {
                AppMsg.makeText(this, "请输入正确的手机号码", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
                break;
            }
            // Disabled before the request so that repeated taps send nothing more while it is
            // pending. The tag 60 is the number of seconds updateSec counts down from.
            btSendCode.setEnabled(false);
            btSendCode.setTag(60);
            HttpUtils.HTTP.doJsonConnection(AppURL.getSendCode(etPhone.getText().toString()),
                    new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
                        @Override
                        public void onResponse(ResultBean jsonBean) {
                            // Only code 200 starts the countdown; on any other code, or a network
                            // error, the button is enabled again at once.
                            if (jsonBean.getCode() == 200) {
                                AppMsg.makeText(Register.this, "已发送验证码，请查收", AppMsg.STYLE_INFO).setLayoutGravity(Gravity.BOTTOM)
                                        .show();
                                updateSec.sendEmptyMessage(0);
                            } else {
                                btSendCode.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            btSendCode.setEnabled(true);
                        }
                    });
            break;
        case R.id.register_to_license:
            addFragment(new SettingLicense(), containerId, SettingLicense.class.getName());
            break;
        case R.id.register_commit:
            // Checks run in this order: agreement, phone format, password rule. The auth code is
            // not checked here and is left to the server, which answers 400 or 600.
            if (!cbAgree.isChecked()) {
                AppMsg.makeText(this, "请同意协议，才可以注册", AppMsg.STYLE_CONFIRM).setLayoutGravity(Gravity.BOTTOM).show();
                break;
            }
            if (!RegUtils.isPhone(etPhone.getText().toString())) {
                AppMsg.makeText(this, "请输入正确的手机号码", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
                break;
            }
            if (!RegUtils.isPassword(etPassword.getText().toString())) {
                AppMsg.makeText(this, "请输入密码，密码不能含有空格", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
                break;
            }
            HttpUtils.HTTP.doJsonConnection(AppURL.getRegister(etPhone.getText().toString(), etPassword.getText().toString(), etAuthCode
                    .getText().toString()), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
                @Override
                public void onResponse(ResultBean jsonBean) {
                    // 200 opens RegisterFinish, and 300, 400, 600 and 500 each show their own
                    // alert; any other code shows nothing.
                    if (jsonBean.getCode() == 200) {
                        AppMsg.makeText(Register.this, "注册成功", AppMsg.STYLE_INFO).setLayoutGravity(Gravity.BOTTOM).show();
                        Intent intent = new Intent(Register.this, RegisterFinish.class);
                        // onActivityResult does not check request code 0; whatever RegisterFinish
                        // returns is forwarded from there.
                        startActivityForResult(intent, 0);
                    } else if (jsonBean.getCode() == 300) {
                        AppMsg.makeText(Register.this, "该帐号已经注册", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
                    } else if (jsonBean.getCode() == 400) {
                        AppMsg.makeText(Register.this, "你还没有发送验证码", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
                    } else if (jsonBean.getCode() == 600) {
                        AppMsg.makeText(Register.this, "验证码不正确", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
                    } else if (jsonBean.getCode() == 500) {
                        AppMsg.makeText(Register.this, "服务器错误", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
                    }
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * 添加fragment
     * 
     * @param fragment
     */
    public void addFragment(Fragment fragment, int containerId, String tagName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.in, R.anim.out);
        // Uses add rather than replace, so the form stays underneath. No back-stack entry is made,
        // so back does not pop the fragment.
        ft.add(containerId, fragment, tagName);
        ft.commit();
    }

    /**
     * 刷新发送按钮的倒计时，等待60秒才可以继续发送
     */
    private Handler updateSec = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: the tag starts at 60, so the first message shows "60S" and stores 59. Each
            // later tick, one second apart, shows and decrements the value until it reaches 0
            // about 60 seconds later; then the button is enabled and relabelled. The cast relies
            // on the tag holding an Integer, which is set before the countdown starts.
            if ((Integer) btSendCode.getTag() <= 0) {
                btSendCode.setEnabled(true);
                btSendCode.setText("发送");
            } else {
                btSendCode.setText(btSendCode.getTag() + "S");
                btSendCode.setTag((Integer) btSendCode.getTag() - 1);
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the countdown stops touching the button once the activity is
        // gone.
        updateSec.removeMessages(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result from RegisterFinish, including RESULT_CANCELED when that screen is
        // left with system back. The same code goes up with the phone and password, so the caller
        // gets the new credentials.
        Intent intent = new Intent();
        intent.putExtra("phone", etPhone.getText().toString());
        intent.putExtra("password", etPassword.getText().toString());
        setResult(resultCode, intent);
        finish();
    }
}

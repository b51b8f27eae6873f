/*
 * Final sign-up screen, opened by Register for a result: each button sets one Register.ResultCode
 * and finishes, and Register forwards that code to its own caller.
 */
package com.taltatra.search.surface.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taltatra.search.R;

public class RegisterFinish extends FragmentActivity implements View.OnClickListener {
    private Button btToInfo, btLookAround;
    private ImageView btRbk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_finish_activity);
        btToInfo = (Button) findViewById(R.id.register_finish_action_to_info);
        btLookAround = (Button) findViewById(R.id.register_finish_action_look_around);
        btRbk = (ImageView) findViewById(R.id.register_finish_action_rbk);
        btToInfo.setOnClickListener(this);
        btLookAround.setOnClickListener(this);
        btRbk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back icon reports the same code (1) as the look-around button, so a caller cannot
        // tell the two apart.
        case R.id.register_finish_action_rbk:
            setResult(Register.ResultCode.LOOK_AROUND.getCode());
            finish();
            break;
        case R.id.register_finish_action_look_around:
            setResult(Register.ResultCode.LOOK_AROUND.getCode());
            finish();
            break;
        case R.id.register_finish_action_to_info:
            // Code 2. ViewPagerNavigationActivity opens its fourth page when it receives this
            // value as its "action" extra.
            setResult(Register.ResultCode.TO_INFO.getCode());
            finish();
            break;
        default:
            break;
        }
    }
}

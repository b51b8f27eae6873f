/*
 * Receives callbacks from the WeChat SDK: onCreate builds the API handle with the configured app
 * id and hands it the launching intent, which the SDK dispatches to onReq or onResp. Incoming
 * requests are ignored, while a response is turned into a toast and a log line, after which the
 * activity closes.
 */
package com.taltatra.search.thirdparty.wx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.taltatra.search.app.AppConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, AppConstants.WX.APPID.getValue(String.class), false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        
    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied, success and cancel each get their own message; every other error code shares the
        // unknown-error message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "分享拒绝", Toast.LENGTH_SHORT).show();
                Log.e("微信分享", "分享拒绝");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                Log.e("微信分享", "分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                Log.e("微信分享", "分享取消");
                break;
            default:
                Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                Log.e("微信分享", "未知错误");
                break;
        }
        // Runs after every branch, so the activity only lives long enough to report one result.
        finish();
    }

}

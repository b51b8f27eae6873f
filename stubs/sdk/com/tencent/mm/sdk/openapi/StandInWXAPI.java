// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not the real SDK: only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The stand-in IWXAPI. No WeChat is reached: sendReq only keeps the request, and handleIntent
 * answers with the result code a test put in the Intent.
 */
public class StandInWXAPI implements IWXAPI {

	/** Int extra of the Intent handed to handleIntent: the errCode of the BaseResp delivered. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	/** The last request sent through any instance, or null. */
	public static volatile BaseReq lastReq;

	/** The app id last passed to registerApp. */
	public static volatile String registeredAppId;

	@Override
	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		lastReq = req;
		// This always returns true. The SDK gives false when WeChat is absent or the request is
		// invalid.
		return true;
	}

	/**
	 * Hands the handler a BaseResp with the Intent's {@link #EXTRA_ERR_CODE} and returns true; an
	 * Intent without that extra is not WeChat's, so nothing is called and false is returned.
	 */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}
}

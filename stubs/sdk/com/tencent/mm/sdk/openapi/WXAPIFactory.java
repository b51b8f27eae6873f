// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not the real SDK: only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes the IWXAPI; here always a {@link StandInWXAPI}.
 */
public class WXAPIFactory {

	/**
	 * appId is ignored here, and checkSignature below as well; only registerApp records an app id.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI();
	}
}

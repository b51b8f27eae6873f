// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not the real SDK: only the members the app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request; errCode is one of {@link ErrCode}.
 */
public class BaseResp {

	public int errCode;

	/** Result codes, with the SDK's values. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}

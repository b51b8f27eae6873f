// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not the real SDK: only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Sharing a message to WeChat.
 */
public class SendMessageToWX {

	/** A share request: the message and the scene it goes to. */
	public static class Req extends BaseReq {

		/** The moments timeline, as in the SDK. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}

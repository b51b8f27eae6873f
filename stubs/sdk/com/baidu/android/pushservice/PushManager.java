// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not the real SDK: it only records the start.
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Starting the push service; no push server is reached.
 */
public class PushManager {

	/** How many times startWork was called. */
	public static volatile int startCount;

	public static void startWork(Context context, int loginType, String apiKey) {
		// This only counts the call. The real SDK starts its push service.
		startCount++;
	}
}

package com.taltatra.feather.toolbox;

import android.content.Context;

import com.taltatra.feather.RequestQueue;

/**
 * Builds the app's request queue.
 */
public final class Volley {

	private Volley() {
	}

	/** Returns a queue that is already running. The context is not needed: nothing is cached on disk. */
	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue();
	}
}

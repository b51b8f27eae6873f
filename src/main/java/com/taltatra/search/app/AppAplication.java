package com.taltatra.search.app;

import android.app.Application;

/**
 * The manifest's application; gives code without a Context of its own the application instance.
 */
public class AppAplication extends Application {

	/**
	 * Null until onCreate has run; only onCreate assigns it, once per process.
	 */
	private static AppAplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * @return the running application, set in onCreate
	 */
	public static AppAplication getInstance() {
		return instance;
	}
}

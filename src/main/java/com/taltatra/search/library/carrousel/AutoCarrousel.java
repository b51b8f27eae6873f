/*
 * Auto-advances a ViewPager every 2000 ms with a Handler message that reposts itself, wrapping to
 * the first page after the last.
 */
package com.taltatra.search.library.carrousel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class AutoCarrousel {
	public static void autoCarrousel(final ViewPager pager) {
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Once the activity is finishing or the pager is detached from its window, no
				// message is reposted, so the loop ends.
				if (msg.what == 0 && !((Activity) pager.getContext()).isFinishing() && pager.getWindowToken() != null) {
					if (pager.getAdapter().getCount() > 0) {
						pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
					}
					sendEmptyMessageDelayed(0, 2000);
				}

			}
		};
		h.sendEmptyMessageDelayed(0, 2000);
	};

}

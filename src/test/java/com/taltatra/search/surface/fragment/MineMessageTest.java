package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.bean.BeanSmsg;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;

public class MineMessageTest extends AppTestCase {

	/** J8: system messages count other users' purchase requests per day, ten days a page; pulling up shows the next page. */
	@Test
	public void messagesArePaged() {
		for (int i = 0; i < 11; i++) {
			int id = JSON.parseObject(api("api/publishpurchase?uid=3&title=%E6%B1%82%E8%B4%AD" + i + "&quantity=100"))
					.getIntValue("id");
			if (i >= 2) {
				backend.record("purchases", id).put("created", "2024-04-0" + (i - 1) + " 10:00:00");
			}
		}
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_message));
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.mine_msg_msgl);
		Adapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		await("the first page", () -> rows.getCount() == 10);
		BeanSmsg today = (BeanSmsg) rows.getItem(0);
		assertEquals(LocalDate.now().toString(), today.getTime());
		assertTrue(screenText(main).contains("寻布新收到2个求购请求！看去看看吧。"));
		assertEquals("2024-05-21", ((BeanSmsg) rows.getItem(1)).getTime());

		pullUp(list);
		await("the second page", () -> rows.getCount() == 12);
		assertEquals("2024-04-01", ((BeanSmsg) rows.getItem(11)).getTime());
		assertEquals("1", ((BeanSmsg) rows.getItem(11)).getQuantity());
	}

	/** Scrolls the list to its end and drags it up, as a finger would. */
	private static void pullUp(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() * 3 / 4f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package com.taltatra.search.surface.fragment;

import static com.taltatra.search.surface.fragment.MineMyfabricTest.enc;
import static com.taltatra.search.surface.fragment.MineMyfabricTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class OfferListTest extends AppTestCase {

	/** Offers come 10 a page: pull-up appends the next page once, pull-down starts again from page 0. */
	@Test
	public void pullUpAppendsTheNextPageOfOffers() {
		int id = MineMyPurchaseTest.publishPurchase("求购雪纺");
		for (int i = 1; i <= 12; i++) {
			api("api/offer?uid=2&gid=" + id + "&price=9&quantity=100&source=0&name=" + enc("商家" + i) + "&tell=13800000002");
		}
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		OfferList offers = new OfferList();
		Bundle args = new Bundle();
		args.putString("id", String.valueOf(id));
		offers.setArguments(args);
		main.addFragment(offers, R.id.mine_container, OfferList.class.getName());
		awaitText(main, "商家12");
		PullToRefreshListView list = (PullToRefreshListView) offers.getView().findViewById(R.id.offer_List_offers);
		assertEquals(10, rows(list));

		pull(list, true);
		await("page 1", () -> row(offers.getView(), R.id.offer_List_offers, "商家1") != null);
		assertEquals(12, rows(list));
		pull(list, false);
		await("page 0 again", () -> rows(list) == 10);
		assertNotNull(row(offers.getView(), R.id.offer_List_offers, "商家12"));
	}

	/** The rows a pull-to-refresh list holds, less its header and footer. */
	static int rows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** Drags the list by hand, up from its bottom or down from its top, far enough to refresh. */
	static void pull(PullToRefreshListView list, boolean up) {
		MineMyfabricTest.laidOut(list, list.getId()); // every row shown, so both ends are reached
		long t = SystemClock.uptimeMillis();
		float y = up ? list.getHeight() - 10 : 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 50; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 4, MotionEvent.ACTION_MOVE, 50, y + (up ? -20 : 20) * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y + (up ? -1000 : 1000), 0));
		ShadowLooper.idleMainLooper();
	}
}

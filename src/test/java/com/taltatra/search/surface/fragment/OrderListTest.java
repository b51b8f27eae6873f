/*
 * Checks OrderList paging for the buy requests on fabric 3. It posts eleven requests, opens the
 * list and pulls up twice. The second pull-up must not add rows once the pages run out.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;

public class OrderListTest extends AppTestCase {

	/** Buy requests on a fabric come 10 a page: each pull-up appends the next page, never page 0 again. */
	@Test
	public void pullUpAppendsTheNextPageOfBuyRequests() {
		// Eleven requests make page 0 hold 10 rows and page 1 hold one, so page 2 comes back
		// empty.
		for (int i = 1; i <= 11; i++) {
			api("api/buyfabric?id=3&uid=3&quantity=50&date=2024-07-01&name=" + encode("买家" + i) + "&tell=13800000003");
		}
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		OrderList orders = openOverMine(main, new OrderList(), "3");
		awaitText(main, "买家11");
		PullToRefreshListView list = (PullToRefreshListView) orders.getView().findViewById(R.id.purchase_list_list);
		assertEquals(10, rowCount(list));

		pull(list, true);
		await("page 1", () -> row(orders.getView(), R.id.purchase_list_list, "买家1") != null);
		assertEquals(11, rowCount(list));
		pull(list, true);
		// An empty page gives no new row to wait for, so the wait ends when refreshing stops. A
		// count still at 11 shows no page was appended twice.
		await("page 2, empty", () -> !list.isRefreshing());
		assertEquals(11, rowCount(list));
	}
}

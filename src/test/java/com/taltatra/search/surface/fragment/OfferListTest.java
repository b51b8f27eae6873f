/*
 * Checks OfferList paging against the test backend. It publishes a buy request, posts twelve
 * offers on it, opens the list over the Mine page and counts rows after a pull-up and then a
 * pull-down. Each pull is followed by a wait for a visible change before the count is asserted.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;

public class OfferListTest extends AppTestCase {

	/** Offers come 10 a page: pull-up appends the next page once, pull-down starts again from page 0. */
	@Test
	public void pullUpAppendsTheNextPageOfOffers() {
		int id = MineMyPurchaseTest.publishPurchase("求购雪纺");
		// Twelve offers is two more than a page of 10. With the newest first, page 0 holds 商家12
		// down to 商家3 and page 1 the last two, so the count goes 10, then 12.
		for (int i = 1; i <= 12; i++) {
			api("api/offer?uid=2&gid=" + id + "&price=9&quantity=100&source=0&name=" + encode("商家" + i) + "&tell=13800000002");
		}
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		OfferList offers = openOverMine(main, new OfferList(), String.valueOf(id));
		awaitText(main, "商家12");
		PullToRefreshListView list = (PullToRefreshListView) offers.getView().findViewById(R.id.offer_List_offers);
		assertEquals(10, rowCount(list));

		// `true` is the pull-up. 商家1 appears only on page 1, so waiting for it shows the append
		// arrived.
		pull(list, true);
		await("page 1", () -> row(offers.getView(), R.id.offer_List_offers, "商家1") != null);
		assertEquals(12, rowCount(list));
		// The pull-down reloads page 0. A count of 10 rather than 22 shows the rows were replaced,
		// not appended.
		pull(list, false);
		await("page 0 again", () -> rowCount(list) == 10);
		assertNotNull(row(offers.getView(), R.id.offer_List_offers, "商家12"));
	}
}

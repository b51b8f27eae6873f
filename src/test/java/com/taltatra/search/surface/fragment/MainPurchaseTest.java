/*
 * Checks the purchase tab: its two counters after one extra purchase request is published, and
 * that each of its four entries opens its fragment in purchase_container and the entry's back
 * button closes it again, through openAndClose from AppTestCase.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;

public class MainPurchaseTest extends AppTestCase {

	/** The purchase page counts the public purchase requests, and each entry opens its page over it and closes again. */
	@Test
	public void countersAndEntriesOpenTheirPages() {
		// Added before logIn: history 4 is 3 seeded plus this, and it is today's only one.
		api("api/publishpurchase?uid=3&quantity=200&title=" + encode("求购针织布"));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_purchase));
		await("the counters", () -> "4".equals(text(main, R.id.purchase_history_quantity)));
		assertEquals("1", text(main, R.id.purchase_today_quantity));

		openAndClose(main, R.id.publish_purchase, PurchaseRelease.class, R.id.purchase_container, R.id.publish_back);
		openAndClose(main, R.id.find_merchant, PurchaseSearch.class, R.id.purchase_container, R.id.search_back);
		openAndClose(main, R.id.find_fabric, PurchaseLookfor.class, R.id.purchase_container, R.id.lookfor_back);
		openAndClose(main, R.id.find_promotion, PurchaseLow.class, R.id.purchase_container, R.id.low_back);
	}
}

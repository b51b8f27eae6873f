package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MainPurchaseTest extends AppTestCase {

	/** J14: the purchase page counts the public purchase requests, and each entry opens its page over it and closes again. */
	@Test
	public void countersAndEntriesOpenTheirPages() {
		api("api/publishpurchase?uid=3&quantity=200&title=" + URLEncoder.encode("求购针织布", StandardCharsets.UTF_8));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_purchase));
		TextView history = (TextView) main.findViewById(R.id.purchase_history_quantity);
		await("the counters", () -> history.getText().toString().equals("4"));
		assertEquals("1", ((TextView) main.findViewById(R.id.purchase_today_quantity)).getText().toString());

		open(main, R.id.publish_purchase, PurchaseRelease.class, R.id.publish_back);
		open(main, R.id.find_merchant, PurchaseSearch.class, R.id.search_back);
		open(main, R.id.find_fabric, PurchaseLookfor.class, R.id.lookfor_back);
		open(main, R.id.find_promotion, PurchaseLow.class, R.id.low_back);
	}

	private static void open(ViewPagerNavigationActivity main, int entry, Class<? extends Fragment> page, int back) {
		click(main.findViewById(entry));
		Fragment shown = fragment(main, page);
		assertTrue(shown.isVisible());
		assertEquals(R.id.purchase_container, shown.getId());
		click(shown.getView().findViewById(back));
		assertNull(fragment(main, page));
	}
}

/*
 * Checks the supply tab: its two counters after one extra supply is published, and that each of
 * its four entries opens its fragment in supply_container and the entry's back button closes it
 * again, through openAndClose from AppTestCase.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;

public class MainSupplyTest extends AppTestCase {

	/** The supply page counts the public supplies, and each entry opens its page over it and closes again. */
	@Test
	public void countersAndEntriesOpenTheirPages() {
		// Added before logIn: history 5 is 4 seeded plus this, and it is today's only one.
		api("api/supplys?uid=2&sell=1&source=1&price=20&title=" + encode("新到面料"));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		await("the counters", () -> "5".equals(text(main, R.id.supply_history_quantity)));
		assertEquals("1", text(main, R.id.supply_today_quantity));

		openAndClose(main, R.id.supply_publish, SupplyPublish.class, R.id.supply_container, R.id.publish_back);
		openAndClose(main, R.id.supply_purchase, SupplyNeed.class, R.id.supply_container, R.id.purchase_back);
		openAndClose(main, R.id.supply_hotsell, SupplyHotsell.class, R.id.supply_container, R.id.hotsell_back);
		openAndClose(main, R.id.supply_around, SupplyAround.class, R.id.supply_container, R.id.around_back);
	}
}

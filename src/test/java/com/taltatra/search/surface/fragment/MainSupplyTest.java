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

public class MainSupplyTest extends AppTestCase {

	/** J12: the supply page counts the public supplies, and each entry opens its page over it and closes again. */
	@Test
	public void countersAndEntriesOpenTheirPages() {
		api("api/supplys?uid=2&sell=1&source=1&price=20&title=" + URLEncoder.encode("新到面料", StandardCharsets.UTF_8));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		TextView history = (TextView) main.findViewById(R.id.supply_history_quantity);
		await("the counters", () -> history.getText().toString().equals("5"));
		assertEquals("1", ((TextView) main.findViewById(R.id.supply_today_quantity)).getText().toString());

		open(main, R.id.supply_publish, SupplyPublish.class, R.id.publish_back);
		open(main, R.id.supply_purchase, SupplyNeed.class, R.id.purchase_back);
		open(main, R.id.supply_hotsell, SupplyHotsell.class, R.id.hotsell_back);
		open(main, R.id.supply_around, SupplyAround.class, R.id.around_back);
	}

	private static void open(ViewPagerNavigationActivity main, int entry, Class<? extends Fragment> page, int back) {
		click(main.findViewById(entry));
		Fragment shown = fragment(main, page);
		assertTrue(shown.isVisible());
		assertEquals(R.id.supply_container, shown.getId());
		click(shown.getView().findViewById(back));
		assertNull(fragment(main, page));
	}
}

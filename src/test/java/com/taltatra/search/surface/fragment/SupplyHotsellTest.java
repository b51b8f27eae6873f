/*
 * Publishes one extra hot-selling supply through the API, then logs in and opens the Supply tab's
 * hot-selling page. It checks the order and text of the rows, opens one row's detail, and backs
 * out of the detail and then the list, checking that each fragment is gone.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.time.LocalDate;

import org.junit.Test;

public class SupplyHotsellTest extends AppTestCase {

	/** The hot-selling list shows the public hot fabrics, newest first, and a row opens the fabric's detail. */
	@Test
	public void listsPublicHotFabricsAndRowOpensDetail() {
		// Creates a supply with sell=1 (hot-selling) and source=0. Because it is created now, it
		// sorts ahead of the seeded rows. That is why the expected screen text starts with its
		// title, 预定 and today's date.
		api("api/supplys?uid=2&sell=1&source=0&price=30&title=" + encode("新到热销"));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		click(main.findViewById(R.id.supply_hotsell));
		SupplyHotsell hot = fragment(main, SupplyHotsell.class);
		ListView list = ((PullToRefreshListView) hot.getView().findViewById(R.id.hotsell_list)).getRefreshableView();
		// Rows arrive from an asynchronous request, so the count is awaited rather than read at
		// once.
		await("the hot list", () -> list.getCount() == 5);
		// The seeded rows follow the new one in newest-first order, by their created dates.
		assertTrue(screenText(main).contains("新到热销\n预定\n" + LocalDate.now() + "\n绍兴柯桥轻纺城\n真丝双绉\n现货\n2024-05-12\n"
				+ "绍兴柯桥轻纺城\n全棉平纹府绸\n现货\n2024-05-10\n广州中大布匹市场"));

		// Tapping this row must put the detail fragment in place, and the category line proves
		// that this fabric's detail loaded.
		clickRow(list, "真丝双绉");
		MaterialMdetail detail = fragment(main, MaterialMdetail.class);
		awaitText(main, "平纹,真丝,连衣裙,里布");
		click(detail.getView().findViewById(R.id.mdetail_back));
		// The back button removes the detail fragment but leaves the hot-selling list, which its
		// own back button then removes.
		assertNull(fragment(main, MaterialMdetail.class));
		click(hot.getView().findViewById(R.id.hotsell_back));
		assertNull(fragment(main, SupplyHotsell.class));
	}
}

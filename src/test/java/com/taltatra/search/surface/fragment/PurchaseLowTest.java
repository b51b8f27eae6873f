/*
 * Adds a public price-cut supply through the API, then opens PurchaseLow from the Purchase tab. It
 * checks the list and that a row opens MaterialMdetail inside the purchase container.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.time.LocalDate;

import org.junit.Test;

public class PurchaseLowTest extends AppTestCase {

	/** The low-price list shows the public price-cut fabrics, newest first, and a row opens the fabric's detail. */
	@Test
	public void listsPriceCutFabricsAndRowOpensDetail() {
		// sell=2 marks this supply as a price cut, so it is expected in the list alongside the
		// seeded ones.
		api("api/supplys?uid=1&sell=2&source=1&price=8&title=" + encode("清仓面料"));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_purchase));
		click(main.findViewById(R.id.find_promotion));
		PurchaseLow low = fragment(main, PurchaseLow.class);
		ListView list = ((PullToRefreshListView) low.getView().findViewById(R.id.low_list)).getRefreshableView();
		// getCount on the inner ListView includes the pull-to-refresh header and footer, so 5
		// means three fabrics.
		await("the low-price list", () -> list.getCount() == 5);
		// The new supply carries today's date, which puts it before the 2024 entries when sorted
		// newest first.
		assertTrue(screenText(main).contains("清仓面料\n现货\n" + LocalDate.now() + "\n广州中大布匹市场\n亚麻色织格子布\n现货\n"
				+ "2024-05-18\n绍兴柯桥轻纺城\n水洗牛仔布\n预定\n2024-05-15\n广州中大布匹市场"));

		clickRow(list, "水洗牛仔布");
		MaterialMdetail detail = fragment(main, MaterialMdetail.class);
		assertEquals(R.id.purchase_container, detail.getId());
		awaitText(main, "斜纹,全棉,童装,纽扣");
	}
}

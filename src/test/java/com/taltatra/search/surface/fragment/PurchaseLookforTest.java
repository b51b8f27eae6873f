/*
 * Tests PurchaseLookfor: keyword search, the sort and filter buttons, and paging over the seeded
 * fabrics. open logs in, navigates to the fragment and fills the three shared fields. check clicks
 * a sort button and settles. Two scenarios click a second button or run a second search while the
 * first load is pending, and expect the last choice to decide the rows.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;

public class PurchaseLookforTest extends AppTestCase {

	/**
	 * Set by open, which every test must call first.
	 */
	private ViewPagerNavigationActivity main;
	private PurchaseLookfor lookfor;
	private PullToRefreshListView list;

	/** Fabrics found by a keyword, newest first or cheapest first, and a row opens the fabric's detail. */
	@Test
	public void findsFabricsByKeywordAndSortAndRowOpensDetail() {
		open();
		type(main, R.id.lookfor_text, "布");
		click(lookfor.getView().findViewById(R.id.lookfor_search));
		// Of the four fabrics, two contain 布 in their text.
		await("the fabrics with 布", () -> rowCount(list) == 2);
		assertTrue(screenText(main).contains("亚麻色织格子布\n现货\n2024-05-18\n绍兴柯桥轻纺城\n水洗牛仔布\n预定\n2024-05-15"));

		check(R.id.filter_by_price);
		await("the cheapest first", () -> screenText(main).contains("水洗牛仔布\n预定\n2024-05-15\n广州中大布匹市场\n亚麻色织格子布"));
		// Child 0 is the pull-to-refresh header, so child 1 is the first row, which is the
		// cheapest fabric.
		View cheapest = list.getRefreshableView().getChildAt(1);
		assertEquals(View.INVISIBLE, cheapest.findViewById(R.id.purchase_hot).getVisibility());
		assertEquals(View.VISIBLE, cheapest.findViewById(R.id.purchase_low).getVisibility());

		clickRow(list.getRefreshableView(), "亚麻色织格子布");
		assertEquals(R.id.purchase_container, fragment(main, MaterialMdetail.class).getId());
		awaitText(main, "色织,亚麻,家纺,花边");
	}

	/** The hot-selling filter keeps the hot fabrics, the source filter those in stock. */
	@Test
	public void hotAndSourceFiltersKeepTheirFabrics() {
		open();
		check(R.id.filter_by_hotsell);
		await("the hot fabrics", () -> screenText(main).contains("时间\n热销\n价格\n货源\n真丝双绉\n现货\n2024-05-12\n绍兴柯桥轻纺城\n全棉平纹府绸"));
		assertEquals(2, rowCount(list));
		check(R.id.filter_by_source);
		await("the fabrics in stock", () -> rowCount(list) == 3);
		assertTrue(screenText(main).contains("货源\n亚麻色织格子布\n现货\n2024-05-18\n绍兴柯桥轻纺城\n真丝双绉\n现货\n2024-05-12\n"
				+ "绍兴柯桥轻纺城\n全棉平纹府绸\n现货"));
		// Hot-sell is clicked and time sort follows with no settle in between. The list must end
		// with the time sort's four rows, not the two hot ones from the earlier request.
		lookfor.getView().findViewById(R.id.filter_by_hotsell).performClick();
		lookfor.getView().findViewById(R.id.sort_by_time).performClick(); // while the hot ones load
		await("every fabric", () -> !list.isRefreshing());
		settle();
		assertEquals(4, rowCount(list));
	}

	/** A search after a pull-up replaces the list with the first page of its results. */
	@Test
	public void searchAfterPullUpReplacesList() {
		open();
		// Pulling up first means the search has to replace the extra page rather than append to
		// it.
		pull(list, true);
		settle();
		type(main, R.id.lookfor_text, "真丝");
		click(lookfor.getView().findViewById(R.id.lookfor_search));
		await("the one result", () -> rowCount(list) == 1);
		assertTrue(screenText(main).contains("货源\n真丝双绉"));
	}

	private void open() {
		main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_purchase));
		click(main.findViewById(R.id.find_fabric));
		lookfor = fragment(main, PurchaseLookfor.class);
		list = (PullToRefreshListView) lookfor.getView().findViewById(R.id.lookfor_list);
		// All four seeded fabrics load, newest first, before any test acts.
		await("the newest fabrics", () -> rowCount(list) == 4);
	}

	private void check(int sort) {
		lookfor.getView().findViewById(sort).performClick();
		settle();
	}
}

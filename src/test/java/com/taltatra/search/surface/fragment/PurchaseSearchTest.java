/*
 * Tests PurchaseSearch, which lists merchants matched by name or by main goods. It covers paging,
 * searches that narrow the list to one row and to none, and two quick searches where the later one
 * must decide the result.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;

public class PurchaseSearchTest extends AppTestCase {

	/** Merchants and companies found by name or main goods; other users are never listed. */
	@Test
	public void findsMerchantsByNameOrGoods() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_purchase));
		click(main.findViewById(R.id.find_merchant));
		PurchaseSearch search = fragment(main, PurchaseSearch.class);
		PullToRefreshListView list = (PullToRefreshListView) search.getView().findViewById(R.id.search_list);
		// Only the two merchants appear, even before any keyword is typed.
		await("every merchant", () -> rowCount(list) == 2);
		assertTrue(screenText(main).contains("锦程纺织有限公司\n真丝、亚麻色织\n绍兴柯桥轻纺城\n华纺布行\n全棉府绸、牛仔布\n广州中大布匹市场"));

		// The pull-up runs first so that the search must replace its rows, not add to them.
		pull(list, true);
		settle();
		type(main, R.id.search_merchant_text, "牛仔");
		click(search.getView().findViewById(R.id.search_merchant_search));
		await("the merchant selling denim", () -> rowCount(list) == 1);
		assertTrue(screenText(main).contains("华纺布行\n全棉府绸、牛仔布\n广州中大布匹市场"));

		type(main, R.id.search_merchant_text, "陈");
		click(search.getView().findViewById(R.id.search_merchant_search));
		// 陈 matches no merchant's name or goods, so the list empties.
		await("no merchant", () -> rowCount(list) == 0);

		// The first click repeats the "陈" search; the text is then changed and searched again at
		// once. Ending with one row shows the late empty answer did not overwrite the 锦程 result.
		search.getView().findViewById(R.id.search_merchant_search).performClick();
		((EditText) search.getView().findViewById(R.id.search_merchant_text)).setText("锦程");
		search.getView().findViewById(R.id.search_merchant_search).performClick(); // while "陈" loads
		await("the one merchant", () -> !list.isRefreshing());
		settle();
		assertEquals(1, rowCount(list));
	}
}

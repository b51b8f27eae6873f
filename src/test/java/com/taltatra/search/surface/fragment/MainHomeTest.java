/*
 * Exercises the home page of the main shell: the self-turning banner, the four counters, fabric
 * and purchase lists paged five rows at a time, a search bar that folds and unfolds on timers, and
 * searches that restart paging. Data is added through api() before logIn so the first load already
 * has it. The looper is idled for fixed times to run the banner and fold animations, and await
 * waits for backend replies.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.time.Duration;

import org.junit.Test;

public class MainHomeTest extends AppTestCase {

	/** The banner turns by itself, the counters count what was published, both lists page, and the counters open the supply and purchase pages. */
	@Test
	public void homeShowsBannerCountersPagedListsAndCountersOpenPages() {
		// Eight new supplies: the history counter of 12 means 4 were seeded, and today's 8 are all
		// of these.
		for (int i = 1; i <= 8; i++) {
			api("api/supplys?uid=2&sell=1&source=1&price=20&title=" + encode("新到面料" + i));
		}
		// Same for purchases: history 4 is 3 seeded plus this one, today 1.
		api("api/publishpurchase?uid=3&quantity=200&address=" + encode("东莞虎门") + "&title=" + encode("求购针织布"));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.home_list);
		// A page holds five rows, newest first, so "新到面料8" comes before "新到面料7".
		await("the fabric list", () -> rowCount(list) == 5);
		assertEquals("12", text(main, R.id.home_historysupply));
		assertEquals("8", text(main, R.id.home_todaysupply));
		assertEquals("4", text(main, R.id.home_historypurchase));
		assertEquals("1", text(main, R.id.home_todaypurchase));
		assertTrue(screenText(main).contains("新到面料8\n新到面料7"));

		ViewPager banner = (ViewPager) main.findViewById(R.id.home_pager);
		assertEquals(3, banner.getAdapter().getCount());
		await("the banner picture", () -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		int shown = banner.getCurrentItem();
		// Two seconds of idling is enough for the banner to turn once by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNotEquals(shown, banner.getCurrentItem());

		api("api/supplys?uid=2&sell=1&source=1&price=20&title=" + encode("最新面料"));
		// Pull-down (false) reloads the first page, so the newest supply now leads it; pull-up
		// (true) fetches the next page.
		pull(list, false);
		await("the first page again", () -> screenText(main).contains("最新面料\n新到面料8"));
		assertEquals(5, rowCount(list));
		pull(list, true);
		await("the next page", () -> rowCount(list) == 7);

		// The purchase radio switches the list; 4 rows are all purchases, 3 seeded plus the one
		// added.
		main.findViewById(R.id.home_purchase).performClick();
		await("the purchase list", () -> rowCount(list) == 4);
		assertTrue(screenText(main).contains("求购针织布"));

		// The today-purchase counter opens page 1 with SupplyNeed; the history-supply counter
		// opens page 2 with PurchaseLookfor.
		click(main.findViewById(R.id.ctn_today_purchase_quantity));
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_navigation_vp_content)).getCurrentItem());
		assertNotNull(fragment(main, SupplyNeed.class));
		click(main.findViewById(R.id.ctn_history_supply_quantity));
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_navigation_vp_content)).getCurrentItem());
		assertNotNull(fragment(main, PurchaseLookfor.class));
	}

	/** The search bar folds away, opens again on its label, and searches purchasers or suppliers. */
	@Test
	public void searchBarExpandsChoosesTypeAndSearches() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		MainHomeHeadSearch bar = fragment(main, MainHomeHeadSearch.class);
		View inner = bar.getView().findViewById(R.id.head_search_inner_container);
		View label = bar.getView().findViewById(R.id.home_supplier);
		View doSearch = bar.getView().findViewById(R.id.home_dosearch);
		View searchText = bar.getView().findViewById(R.id.home_searchtext);
		// After 2.1 s the bar has folded itself; this left margin is the baseline for the checks
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		int folded = ((FrameLayout.LayoutParams) inner.getLayoutParams()).leftMargin;
		// Folded means a zero-width text field and a disabled search button.
		assertEquals(0, searchText.getWidth());
		assertFalse(doSearch.isEnabled());

		click(label);
		// 1.6 s runs the unfold animation to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(((FrameLayout.LayoutParams) inner.getLayoutParams()).leftMargin < folded);
		assertTrue(searchText.getWidth() > label.getWidth());
		assertTrue(doSearch.isEnabled());

		choose(label, R.id.searchchoice_purchase);
		assertEquals("求购者", text(main, R.id.home_supplier));
		type(main, R.id.home_searchtext, "真丝");
		click(doSearch);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.home_list);
		// A purchaser search switches the list radio to purchases; one row matches.
		await("the purchase results", () -> ((RadioButton) main.findViewById(R.id.home_purchase)).isChecked());
		assertEquals(1, rowCount(list));
		assertTrue(screenText(main).contains("求购真丝面料"));

		choose(label, R.id.searchchoice_supply);
		type(main, R.id.home_searchtext, "牛仔");
		click(doSearch);
		await("the fabric results", () -> ((RadioButton) main.findViewById(R.id.home_fabric)).isChecked());
		await("one fabric", () -> rowCount(list) == 1 && screenText(main).contains("水洗牛仔布"));

		click(bar.getView().findViewById(R.id.home_search_hide));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// Hiding returns exactly to the folded margin and width.
		assertEquals(folded, ((FrameLayout.LayoutParams) inner.getLayoutParams()).leftMargin);
		assertEquals(0, searchText.getWidth());
	}

	/** A search after paging the list shows the first page of its results; pull-up then pages the results. */
	@Test
	public void searchAfterPagingShowsFirstPageOfResults() {
		// 18 new supplies, so pages past the first exist to load.
		for (int i = 1; i <= 18; i++) {
			api("api/supplys?uid=2&sell=1&source=1&price=20&title=" + encode("新到面料" + i));
		}
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.home_list);
		await("the fabric list", () -> rowCount(list) == 5);
		pull(list, true);
		// Second page: 10 rows.
		await("the next page", () -> rowCount(list) == 10);

		type(main, R.id.home_searchtext, "真丝");
		click(main.findViewById(R.id.home_dosearch));
		await("the results", () -> rowCount(list) == 1);
		assertTrue(screenText(main).contains("真丝双绉"));
		pull(list, true);
		// The search restarts paging, so pull-up asks for the results' second page; with one match
		// it is empty and the list keeps 1 row, not the earlier fabric pages.
		await("the results' next page, empty", () -> !list.isRefreshing());
		settle();
		assertEquals(1, rowCount(list));
	}

	/** Taps the label and picks a search type from its popup. */
	private static void choose(View label, int choice) {
		click(label);
		click(latestPopup().getContentView().findViewById(choice));
	}
}

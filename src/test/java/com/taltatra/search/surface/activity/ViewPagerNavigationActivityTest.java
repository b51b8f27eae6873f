/*
 * Checks the four-tab main shell: a tab click moves the SetScrollableViewPager to its page and
 * highlights that tab alone, icon and label. It also checks that after a rotation the header's
 * search reaches the home page now shown, while the banner from before the rotation stops turning.
 * The five arrays are indexed by tab position, 0 home to 3 mine, and assertHighlighted checks all
 * four tabs on each switch.
 */
package com.taltatra.search.surface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.view.SetScrollableViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ViewPagerNavigationActivityTest extends AppTestCase {

	/**
	 * TABS, ICONS, LABELS, PLAIN and CHOSEN are parallel: index i in each belongs to the tab at
	 * page position i.
	 */
	private static final int[] TABS = {R.id.main_navigation_home, R.id.main_navigation_supply,
			R.id.main_navigation_purchase, R.id.main_navigation_mine};
	private static final int[] ICONS = {R.id.main_navigation_home_icon, R.id.icon_supply, R.id.icon_purchase,
			R.id.icon_mine};
	private static final int[] LABELS = {R.id.main_navigation_home_lable, R.id.icon_supply_lable,
			R.id.icon_purchase_label, R.id.icon_mine_lable};
	private static final int[] PLAIN = {R.drawable.home, R.drawable.supply, R.drawable.purchase, R.drawable.mine};
	private static final int[] CHOSEN = {R.drawable.home2, R.drawable.supply2, R.drawable.purchase2, R.drawable.mine2};

	/** The push service starts; each of the four tabs shows its page and alone is highlighted. */
	@Test
	public void tabsSwitchPagesAndHighlight() {
		// Read first so the check is for exactly one new start, whatever ran before.
		int starts = PushManager.startCount;
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		assertEquals(starts + 1, PushManager.startCount);
		SetScrollableViewPager pages = (SetScrollableViewPager) main.findViewById(R.id.viewpager_navigation_vp_content);
		assertHighlighted(main, pages, 0);
		// Visits tabs out of order so each switch is a jump, not a step, and ends back on home.
		for (int tab : new int[] {3, 1, 2, 0}) {
			click(main.findViewById(TABS[tab]));
			assertHighlighted(main, pages, tab);
		}
	}

	/** After a rotation, the home page shown takes the header's search, and the old banner stops turning. */
	@Test
	public void recreatedShellSearchesOnTheHomePageItShows() {
		ActivityController<ViewPagerNavigationActivity> shell = Robolectric.buildActivity(ViewPagerNavigationActivity.class)
				.setup();
		ViewPager oldBanner = (ViewPager) shell.get().findViewById(R.id.home_pager);
		await("the banner", () -> oldBanner.getAdapter() != null);
		shell.recreate();
		// 4100 ms is well over the 2000 ms that turns a live banner in MainHomeTest, so an
		// unchanged item means its timer stopped.
		int shown = oldBanner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertEquals(shown, oldBanner.getCurrentItem());

		ViewPagerNavigationActivity main = shell.get();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.home_list);
		// More than one row marks the unsearched list as loaded, so the single row later comes
		// from the search.
		await("the home list", () -> rowCount(list) > 1);
		type(main, R.id.home_searchtext, "牛仔");
		click(main.findViewById(R.id.home_dosearch));
		await("the results", () -> rowCount(list) == 1 && screenText(main).contains("水洗牛仔布"));
	}

	private static void assertHighlighted(ViewPagerNavigationActivity main, SetScrollableViewPager pages, int tab) {
		assertEquals(tab, pages.getCurrentItem());
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) main.findViewById(ICONS[i]);
			// getCreatedFromResId gives the drawable resource the icon was set from, plain or
			// chosen.
			assertEquals(i == tab ? CHOSEN[i] : PLAIN[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			// The chosen label is rgb(19, 209, 255), each other one rgb(33, 33, 33).
			assertEquals(i == tab ? Color.rgb(19, 209, 255) : Color.rgb(33, 33, 33),
					((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
		}
	}
}

package com.taltatra.search.surface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.view.SetScrollableViewPager;

import org.junit.Test;

public class ViewPagerNavigationActivityTest extends AppTestCase {

	private static final int[] TABS = {R.id.main_navigation_home, R.id.main_navigation_supply,
			R.id.main_navigation_purchase, R.id.main_navigation_mine};
	private static final int[] ICONS = {R.id.main_navigation_home_icon, R.id.icon_supply, R.id.icon_purchase,
			R.id.icon_mine};
	private static final int[] LABELS = {R.id.main_navigation_home_lable, R.id.icon_supply_lable,
			R.id.icon_purchase_label, R.id.icon_mine_lable};
	private static final int[] PLAIN = {R.drawable.home, R.drawable.supply, R.drawable.purchase, R.drawable.mine};
	private static final int[] CHOSEN = {R.drawable.home2, R.drawable.supply2, R.drawable.purchase2, R.drawable.mine2};

	/** J4: the push service starts; each of the four tabs shows its page and alone is highlighted. */
	@Test
	public void tabsSwitchPagesAndHighlight() {
		int starts = PushManager.startCount;
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		assertEquals(starts + 1, PushManager.startCount);
		SetScrollableViewPager pages = (SetScrollableViewPager) main.findViewById(R.id.viewpager_navigation_vp_content);
		assertHighlighted(main, pages, 0);
		for (int tab : new int[] {3, 1, 2, 0}) {
			click(main.findViewById(TABS[tab]));
			assertHighlighted(main, pages, tab);
		}
	}

	private static void assertHighlighted(ViewPagerNavigationActivity main, SetScrollableViewPager pages, int tab) {
		assertEquals(tab, pages.getCurrentItem());
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) main.findViewById(ICONS[i]);
			assertEquals(i == tab ? CHOSEN[i] : PLAIN[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(i == tab ? Color.rgb(19, 209, 255) : Color.rgb(33, 33, 33),
					((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
		}
	}
}

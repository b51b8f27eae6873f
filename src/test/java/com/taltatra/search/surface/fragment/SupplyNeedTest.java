package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SupplyNeedTest extends AppTestCase {

	/** The Supply page lists seeking requests newest first; a row there and a home-list row open the detail. */
	@Test
	public void requestListAndDetailFromSupplyPageAndHome() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		click(main.findViewById(R.id.supply_purchase));
		ListView list = list(fragment(main, SupplyNeed.class), R.id.need_list);
		await("requests", () -> titles(list).size() == 2);
		assertEquals(Arrays.asList("求购真丝面料", "求购全棉府绸"), titles(list));
		View row = adapterRow(list, "求购全棉府绸");
		assertTrue(text(row, R.id.purchase_quantity).endsWith("3000"));
		assertTrue(text(row, R.id.purchase_state).endsWith("寻求中"));

		// The position comes from the adapter, not the screen, so the row is clicked even if it is
		// scrolled off.
		list.performItemClick(row, adapterPosition(list, "求购全棉府绸"), 0);
		settle();
		NeedPaticular detail = fragment(main, NeedPaticular.class);
		await("detail", () -> "求购全棉府绸".equals(text(detail.getView(), R.id.paticular_title)));
		assertEquals("平纹,全棉,衬衫,纽扣", text(detail.getView(), R.id.paticular_category));
		assertEquals("3000", text(detail.getView(), R.id.paticular_quantity));
		assertEquals("寻求中", text(detail.getView(), R.id.paticular_goodstate));
		assertEquals("13800000003", text(detail.getView(), R.id.paticular_tell));
		// Opened from the Supply page, the detail sits in that page's container; opened from home
		// (below), it sits in home_container.
		assertEquals(R.id.supply_container, ((View) detail.getView().getParent()).getId());
		click(detail.getView().findViewById(R.id.paticular_back));

		NeedPaticular fromHome = openFromHome(main, "求购真丝面料");
		// This request's phone is not public, so the detail shows 不公开 in place of the number.
		assertEquals("不公开", text(fromHome.getView(), R.id.paticular_tell));
		assertEquals(R.id.home_container, ((View) fromHome.getView().getParent()).getId());
	}

	/**
	 * "数量最多" orders by quantity, the "已完成" state lists completed requests, a keyword narrows the list;
	 * an order tapped after a pull-up, or while a load runs, lists its own first page.
	 */
	@Test
	public void orderStateAndKeywordAsSent() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		click(main.findViewById(R.id.supply_purchase));
		SupplyNeed need = fragment(main, SupplyNeed.class);
		ListView list = list(need, R.id.need_list);
		await("requests", () -> titles(list).size() == 2);
		PullToRefreshListView pulled = (PullToRefreshListView) need.getView().findViewById(R.id.need_list);
		// The pull-up comes first, so the order tapped next must replace the paged list with its
		// own first page, not add to it.
		pull(pulled, true);
		settle();

		RadioGroup order = (RadioGroup) need.getView().findViewById(R.id.need_needrg);
		order.getChildAt(1).performClick();
		await("by quantity", () -> titles(list).equals(Arrays.asList("求购全棉府绸", "求购真丝面料")));
		order.getChildAt(0).performClick();
		order.getChildAt(1).performClick(); // while the newest-first load runs
		// Waits until the interrupted newest-first load is over. The quantity order, tapped last,
		// must still be what the list shows.
		await("by quantity again", () -> !pulled.isRefreshing());
		settle();
		assertEquals(Arrays.asList("求购全棉府绸", "求购真丝面料"), titles(list));

		click(need.getView().findViewById(R.id.need_state));
		// need_2 in the state popup picks 已完成, and the state button then shows that text.
		click(latestPopup().getContentView().findViewById(R.id.need_2));
		await("completed", () -> titles(list).equals(Arrays.asList("求购牛仔布")));
		assertEquals("已完成", text(need.getView(), R.id.need_state));
		assertTrue(text(adapterRow(list, "求购牛仔布"), R.id.purchase_state).endsWith("已完成"));

		click(need.getView().findViewById(R.id.need_state));
		// need_1 goes back to seeking requests before the keyword is tried.
		click(latestPopup().getContentView().findViewById(R.id.need_1));
		await("seeking", () -> titles(list).size() == 2);
		type(main, R.id.need_searchtext, "真丝");
		click(need.getView().findViewById(R.id.need_gosearch));
		await("keyword", () -> titles(list).equals(Arrays.asList("求购真丝面料")));
	}

	/** Opens the detail of a request from the home page's purchase list, as a tap on its row does. */
	static NeedPaticular openFromHome(ViewPagerNavigationActivity main, String title) {
		click(main.findViewById(R.id.main_navigation_home));
		main.findViewById(R.id.home_purchase).performClick();
		ListView home = ((PullToRefreshListView) main.findViewById(R.id.home_list)).getRefreshableView();
		await("home requests", () -> titles(home).contains(title));
		click(adapterRow(home, title));
		NeedPaticular detail = fragment(main, NeedPaticular.class);
		await("detail", () -> title.equals(text(detail.getView(), R.id.paticular_title)));
		return detail;
	}

	static ListView list(Fragment fragment, int id) {
		return ((PullToRefreshListView) fragment.getView().findViewById(id)).getRefreshableView();
	}

	/** The titles of the request rows the list's adapter gives. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// The adapter is null until the fragment sets one, so this gives an empty list rather than
		// failing while a load is still running.
		for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
			// Asks the adapter for a fresh row view each time, so rows not on screen count too.
			TextView title = (TextView) adapter.getView(p, null, list).findViewById(R.id.purchase_title);
			// Rows without a purchase_title view, such as any header or footer the adapter wraps,
			// are skipped.
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** The position of the request row with this title, as the list's adapter gives it. */
	static int adapterPosition(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		// Positions come from the adapter, so they include any wrapped header rows, as
		// performItemClick expects.
		for (int p = 0; p < adapter.getCount(); p++) {
			if (title.equals(text(adapter.getView(p, null, list), R.id.purchase_title))) {
				return p;
			}
		}
		// A title that no row has fails the test.
		throw new AssertionError("no row " + title);
	}

	/** A new view of the request row with this title, made by the list's adapter (shown on screen or not). */
	static View adapterRow(ListView list, String title) {
		return list.getAdapter().getView(adapterPosition(list, title), null, list);
	}
}

/*
 * Seeds eleven purchase requests from user 3, moves nine of them onto separate April days, then
 * opens the seed user's system messages. It checks that messages are grouped one row per day,
 * newest first, with ten rows a page, and that pulling the list loads the rest.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.bean.BeanSmsg;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.time.LocalDate;

import org.junit.Test;

public class MineMessageTest extends AppTestCase {

	/** System messages count other users' purchase requests per day, ten days a page; pulling up shows the next page. */
	@Test
	public void messagesArePaged() {
		// With i = 0 and 1 the created date stays today, giving today's count of 2; i = 2 to 10
		// become 2024-04-01 to 2024-04-09. The "0" prefix fits only while i - 1 is at most 9.
		for (int i = 0; i < 11; i++) {
			int id = JSON.parseObject(api("api/publishpurchase?uid=3&title=%E6%B1%82%E8%B4%AD" + i + "&quantity=100"))
					.getIntValue("id");
			if (i >= 2) {
				backend.record("purchases", id).put("created", "2024-04-0" + (i - 1) + " 10:00:00");
			}
		}
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_message));
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.mine_msg_msgl);
		// PullToRefreshListView wraps its rows in a HeaderViewListAdapter, so the test reads the
		// inner adapter to count only the message rows.
		Adapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		await("the first page", () -> rows.getCount() == 10);
		BeanSmsg today = (BeanSmsg) rows.getItem(0);
		assertEquals(LocalDate.now().toString(), today.getTime());
		assertTrue(screenText(main).contains("寻布新收到2个求购请求！看去看看吧。"));
		assertEquals("2024-05-21", ((BeanSmsg) rows.getItem(1)).getTime());

		pull(list, true);
		await("the second page", () -> rows.getCount() == 12);
		// The oldest day, 2024-04-01, holds only the request made when i = 2, so its count is "1".
		assertEquals("2024-04-01", ((BeanSmsg) rows.getItem(11)).getTime());
		assertEquals("1", ((BeanSmsg) rows.getItem(11)).getQuantity());
	}
}

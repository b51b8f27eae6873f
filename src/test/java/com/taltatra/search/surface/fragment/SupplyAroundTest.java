/*
 * Tests SupplyAround, the topic list under the Supply tab. It checks which topics are shown, their
 * order, a topic's detail page with author and picture, and the two radio rows of category buttons
 * with pull-up paging. rows gives the inner ListView, whose count includes the pull-to-refresh
 * header and footer, so every expected count is the number of topics plus 2.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import org.junit.Test;

public class SupplyAroundTest extends AppTestCase {

	/** The passed topics around, newest first, and a topic's detail with its author and picture. */
	@Test
	public void topicsAroundAndTopicDetail() {
		ViewPagerNavigationActivity main = openAround();
		ListView list = rows(main);
		// 5 is three passed topics plus header and footer.
		await("the passed topics", () -> list.getCount() == 5);
		String text = screenText(main);
		// Comparing positions in the screen text checks the newest-first order.
		assertTrue(text.indexOf("虎门至柯桥专线物流") < text.indexOf("招聘面料跟单员"));
		assertTrue(text.indexOf("招聘面料跟单员") < text.indexOf("哪里有现货天丝面料？"));
		assertFalse(text.contains("承接小批量印花加工")); // under review
		assertFalse(text.contains("中大市场附近快餐")); // not passed

		// Position 0 is the header, so position 3 is the third topic, 哪里有现货天丝面料？, whose fields are
		// checked below.
		list.performItemClick(list.getChildAt(3), 3, 3);
		settle();
		View detail = fragment(main, TalkDetails.class).getView();
		// The author's name arrives after the other fields, so it is awaited before anything is
		// asserted.
		await("the author's name", () -> "华纺布行".equals(text(detail, R.id.topic_detail_username)));
		int[] fields = {R.id.topic_detail_category, R.id.topic_detail_title, R.id.topic_detail_content,
				R.id.topic_detail_date, R.id.topic_detail_address};
		String[] shown = {"寻布问答", "哪里有现货天丝面料？", "急需天丝斜纹，有货的请联系。", "2024-05-20", "广州"};
		for (int i = 0; i < fields.length; i++) {
			assertEquals(shown[i], text(detail, fields[i]));
		}
		ImageView picture = (ImageView) detail.findViewById(R.id.topic_pic_index0);
		await("the topic's picture", () -> picture.getDrawable() instanceof BitmapDrawable);
		// The delta of 8 allows for the red precision lost in RGB_565.
		assertEquals(0x7F, Color.red(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5)), 8); // RGB_565
		// The topic has one picture, so the second slot stays empty.
		assertNull(((ImageView) detail.findViewById(R.id.topic_pic_index1)).getDrawable());

		click(detail.findViewById(R.id.details_back));
		assertNull(fragment(main, TalkDetails.class));
	}

	/** The category buttons of both rows exclude each other and list their own topics, 10 a page. */
	@Test
	public void categoryButtonsFilterAndPullUpPages() {
		// Ten more topics of type 2, with a percent-encoded title followed by i. The recruiting
		// category then has 11 topics: a first page of 10 (count 12) and one more after a pull-up
		// (count 13).
		for (int i = 1; i <= 10; i++) {
			api("api/publishtopic?uid=2&type=2&title=%E6%8B%9B%E8%81%98" + i + "&content=c&address=a");
		}
		ViewPagerNavigationActivity main = openAround();
		ListView list = rows(main);
		await("the first page of all topics", () -> list.getCount() == 12);

		click(main.findViewById(R.id.rg2_center));
		// 3 is one logistics topic plus header and footer.
		await("logistics topics", () -> list.getCount() == 3);
		assertTrue(screenText(main).contains("虎门至柯桥专线物流"));
		// A button in one row clears the other row's choice.
		assertFalse(((RadioButton) main.findViewById(R.id.rg1_all)).isChecked());

		click(main.findViewById(R.id.rg1_rencai));
		await("recruiting topics", () -> list.getCount() == 12);
		assertFalse(((RadioButton) main.findViewById(R.id.rg2_center)).isChecked());
		pull((PullToRefreshListView) main.findViewById(R.id.around_list), true);
		await("the second page", () -> list.getCount() == 13);
		assertTrue(screenText(main).contains("招聘面料跟单员"));

		click(main.findViewById(R.id.rg2_car));
		// 2 is header and footer only: no taxi topics.
		await("no taxi topics", () -> list.getCount() == 2);
		click(main.findViewById(R.id.rg1_all));
		await("the first page of all topics again", () -> list.getCount() == 12);

		// Two categories are clicked with no settle between them. The result must be recruiting's
		// first page, 12, not the logistics answer arriving late.
		main.findViewById(R.id.rg2_center).performClick();
		main.findViewById(R.id.rg1_rencai).performClick(); // while the logistics topics load
		PullToRefreshListView pulled = (PullToRefreshListView) main.findViewById(R.id.around_list);
		await("recruiting topics again", () -> !pulled.isRefreshing());
		settle();
		assertEquals(12, list.getCount());
	}

	private static ViewPagerNavigationActivity openAround() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		click(main.findViewById(R.id.supply_around));
		return main;
	}

	/** The around list's rows, with the pull-to-refresh header and footer around them. */
	private static ListView rows(ViewPagerNavigationActivity main) {
		return ((PullToRefreshListView) fragment(main, SupplyAround.class).getView().findViewById(R.id.around_list))
				.getRefreshableView();
	}
}

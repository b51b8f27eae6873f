/*
 * Follows one fabric from the home list into MaterialMdetail and through its actions. A tap on the
 * picture pager starts PictureActivity with the picture paths, the share button sends a request
 * recorded in StandInWXAPI.lastReq, and the buy button opens MdetailDesired, whose form ends on
 * DesiredEnds with a new row in the orders table. Each step checks what was sent by reading the
 * started intents, the recorded request or the backend tables.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.PictureActivity;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MaterialMdetailTest extends AppTestCase {

	/** A fabric from the home list: its details, its pictures full screen, a WeChat share, and a buy request stored as an order. */
	@Test
	public void detailShowsPicturesSharesAndTakesBuyRequest() {
		// lastReq is static, so it is cleared to stop a request from an earlier test passing the
		// share checks.
		StandInWXAPI.lastReq = null;
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_list)).getRefreshableView();
		await("the fabric list", () -> list.getCount() == 4);
		// Row 2 is scrolled into view so findText can find its view to click.
		list.setSelection(2);
		settle();
		click(findText(list, "全棉平纹府绸"));
		MaterialMdetail detail = fragment(main, MaterialMdetail.class);
		awaitText(main, "平纹,全棉,衬衫,纽扣");
		String shown = screenText(main);
		assertTrue(shown, shown.contains("12.5\n数量\n5000\n货源\n现货\n日期\n2024-05-10\n地址\n广州中大布匹市场\n联系人\n王经理"));

		View pager = detail.getView().findViewById(R.id.mdetail_pager);
		long t = SystemClock.uptimeMillis();
		// A tap is DOWN then UP at the same point 50 ms apart, which the pager takes as a click,
		// not a swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 40, 0));
		Intent full = shadowOf(main).getNextStartedActivity();
		assertArrayEquals(new String[] {"seed/cotton.jpg", "seed/cotton2.jpg"}, full.getStringArrayExtra("images"));
		Activity pictures = Robolectric.buildActivity(PictureActivity.class, full).setup().get();
		ViewPager pages = (ViewPager) pictures.findViewById(R.id.pic_pager);
		await("the picture", () -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);
		// With two pictures, next goes 0 to 1 and wraps back to 0; last from 0 wraps to 1.
		click(pictures.findViewById(R.id.iv_show_pic_next));
		assertEquals(1, pages.getCurrentItem());
		click(pictures.findViewById(R.id.iv_show_pic_next));
		assertEquals(0, pages.getCurrentItem());
		click(pictures.findViewById(R.id.iv_show_pic_last));
		assertEquals(1, pages.getCurrentItem());
		click(pictures.findViewById(R.id.iv_show_pic_close));
		assertTrue(pictures.isFinishing());

		click(detail.getView().findViewById(R.id.mdetail_shared));
		SendMessageToWX.Req share = (SendMessageToWX.Req) StandInWXAPI.lastReq;
		assertEquals("全棉平纹府绸", share.message.title);
		assertEquals("40支全棉府绸，手感细腻，适合做衬衫。", share.message.description);
		assertEquals("http://www.shop.example/", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);

		click(detail.getView().findViewById(R.id.mdetail_buydetail));
		MdetailDesired form = fragment(main, MdetailDesired.class);
		type(main, R.id.desired_quantity, "300");
		click(form.getView().findViewById(R.id.desired_unit));
		click(latestPopup().getContentView().findViewById(R.id.miter_limi));
		click(form.getView().findViewById(R.id.desired_date));
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 2 is shown as 03.
		datePicker.updateDate(2025, 2, 5);
		click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming the date opens the time picker; 9:07 is shown with seconds 00.
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(9, 7);
		click(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2025-03-05 09:07:00", text(main, R.id.desired_date));
		type(main, R.id.desired_name, "王采购");
		type(main, R.id.desired_tell, "13900000009");
		click(form.getView().findViewById(R.id.desired_commit));
		await("the order placed screen", () -> fragment(main, DesiredEnds.class) != null);
		settle();
		assertNull(fragment(main, MdetailDesired.class));
		assertTrue(screenText(main).contains("您的购买意向已提交"));
		// Index 1 is the second row: one seeded order comes first, so this one has id 2.
		Map<String, Object> order = backend.table("orders").get(1);
		// Compared only up to ", created=" because the creation time changes with each run.
		assertEquals("{id=2, sid=1, uid=1, quantity=300, date=2025-03-05 09:07:00, name=王采购, tell=13900000009",
				order.toString().substring(0, order.toString().indexOf(", created=")));

		click(main.findViewById(R.id.ends_contact));
		// The contact button dials the phone typed into the form.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000009", call.getDataString());
	}
}

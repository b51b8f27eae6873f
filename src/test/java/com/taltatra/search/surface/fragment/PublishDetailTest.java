/*
 * Drives supply publishing from the Supply tab: the SupplyPublish picture picker, then the
 * PublishDetail form, then GeneralClassify for the category. It checks what the test backend
 * stored and where the new supply gets listed. One test covers success, one covers the form's
 * validation messages, and one covers a picture upload that fails after the supply row is stored.
 * openPublish and fill are shared by the tests, and color reads a stored picture back.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.GeneralClassify;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PublishDetailTest extends AppTestCase {

	/** A supply published with two pictures, its fields and a category is stored and listed. */
	@Test
	public void publishedSupplyIsStoredAndListed() {
		ViewPagerNavigationActivity main = openPublish();
		click(main.findViewById(R.id.publish_addiv));
		pickPicture(main, Color.RED);
		click(main.findViewById(R.id.publish_addiv));
		pickPicture(main, Color.BLUE);
		click(main.findViewById(R.id.publish_next));
		fill(main, "纯棉斜纹布", "300", "15.5", "13900000009");
		// chooseCategories returns the GeneralClassify it drove. The test then checks that it
		// finished and that the four choices came back joined by commas.
		GeneralClassify classify = chooseCategories(main, main.findViewById(R.id.detail_category), "斜纹", "全棉",
				"衬衫", "纽扣");
		assertTrue(classify.isFinishing());
		assertEquals("斜纹,全棉,衬衫,纽扣", text(main, R.id.detail_category));

		click(main.findViewById(R.id.detail_finish));
		awaitText(main, "供应信息发布成功！");
		assertNull(fragment(main, SupplyPublish.class));
		assertNull(fragment(main, PublishDetail.class));
		List<Map<String, Object>> supplies = backend.table("supplies");
		// Copying into a new LinkedHashMap lets retainAll drop keys without touching the backend's
		// row, and keeps the row's key order for the toString comparison.
		Map<String, Object> supply = new LinkedHashMap<>(supplies.get(supplies.size() - 1));
		Map<?, ?> pics = (Map<?, ?>) supply.get("pics");
		// Pictures are keyed 0 and 1 in the order they were picked, so red comes first and blue
		// second.
		assertEquals(Color.RED, color(pics.get(0)));
		assertEquals(Color.BLUE, color(pics.get(1)));
		// Only the keys compared below survive. Anything else the backend adds to the row, such as
		// id or pics, cannot break the string match.
		supply.keySet().retainAll(List.of("uid", "title", "quantity", "price", "source", "sell", "name", "tell",
				"content", "technology", "element", "use", "accessory"));
		assertEquals("{uid=1, title=纯棉斜纹布, quantity=300, price=15.5, source=1, sell=1, name=张三, "
				+ "tell=13900000009, content=现货充足, technology=斜纹, element=全棉, use=衬衫, accessory=纽扣}",
				supply.toString());

		click(main.findViewById(R.id.supply_finish_ok));
		click(main.findViewById(R.id.supply_hotsell));
		View hotsell = main.findViewById(R.id.hotsell_list);
		await("the supply among the hot-selling", () -> findText(hotsell, "纯棉斜纹布") != null);
		click(main.findViewById(R.id.main_navigation_home));
		View home = main.findViewById(R.id.home_list);
		// The home list does not reload by itself. The supply shows there only after the pull-down
		// that follows.
		assertNull(findText(home, "纯棉斜纹布"));
		pull((PullToRefreshListView) home, false);
		await("the supply in the home fabric list", () -> findText(home, "纯棉斜纹布") != null);
	}

	/** At least one picture, a whole quantity, a price in cents, a mobile number and a category are required. */
	@Test
	public void publishChecksPicturesAndFields() {
		ViewPagerNavigationActivity main = openPublish();
		// With no picture picked, next stays on SupplyPublish and shows a message instead of
		// opening PublishDetail.
		click(main.findViewById(R.id.publish_next));
		awaitText(main, "请选择至少一张图片");
		assertNull(fragment(main, PublishDetail.class));
		click(main.findViewById(R.id.publish_addiv));
		pickPicture(main, Color.GREEN);
		click(main.findViewById(R.id.publish_next));

		// Each row breaks one rule: quantity 2.5 is not whole, price 15.555 has three decimals,
		// and the number 1390000 has seven digits. messages[i] is the text expected for inputs[i].
		String[][] inputs = {{"标题", "2.5", "15.5", "13900000009"}, {"标题", "300", "15.555", "13900000009"},
				{"标题", "300", "15.5", "1390000"}};
		String[] messages = {"请输入合法的数量", "请输入合法的价格", "请输入正确的电话号码"};
		for (int i = 0; i < inputs.length; i++) {
			fill(main, inputs[i][0], inputs[i][1], inputs[i][2], inputs[i][3]);
			click(main.findViewById(R.id.detail_finish));
			awaitText(main, messages[i]);
		}
		fill(main, "标题", "300", "15.5", "13900000009");
		click(main.findViewById(R.id.detail_category));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// A cancelled result with null data is what backing out of GeneralClassify returns. The
		// category field must stay empty.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null); // back from GeneralClassify
		assertEquals("", text(main, R.id.detail_category));
		click(main.findViewById(R.id.detail_finish));
		awaitText(main, "请选择分类");
		settle();
		// Seven is the supply count before anything is published; the refused-upload test sees 8
		// after one publish. So no rejected attempt stored a row, and the form is still shown.
		assertEquals(7, backend.table("supplies").size());
		assertTrue(fragment(main, PublishDetail.class).isAdded());
	}

	/** A picture upload answered with an error code ends with a message and the progress dialog closed. */
	@Test
	public void refusedPictureUploadEndsWithMessage() {
		ViewPagerNavigationActivity main = openPublish();
		click(main.findViewById(R.id.publish_addiv));
		pickPicture(main, Color.RED);
		click(main.findViewById(R.id.publish_next));
		fill(main, "府绸", "300", "15.5", "13900000009");
		chooseCategories(main, main.findViewById(R.id.detail_category), "斜纹", "全棉", "衬衫", "纽扣");
		// The click does not run the looper, so the app has not yet handled the backend's answer.
		// The wait polls until the eighth row exists; deleting it before delivery makes the
		// following picture upload fail.
		main.findViewById(R.id.detail_finish).performClick(); // no looper run: the answer waits
		awaitBeforeDelivery("the supply stored", () -> backend.table("supplies").size() == 8);
		api("api/deletesupply?id=" + backend.table("supplies").get(7).get("id")); // the picture then gets 500
		awaitText(main, "上传失败");
		assertFalse(fragment(main, PublishDetail.class).p.isShowing());
	}

	private static ViewPagerNavigationActivity openPublish() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		click(main.findViewById(R.id.supply_publish));
		return main;
	}

	/**
	 * Name and description are fixed at 张三 and 现货充足. The success test expects them back as the
	 * stored name and content.
	 */
	private static void fill(Activity main, String title, String quantity, String price, String tell) {
		type(main, R.id.detail_title, title);
		type(main, R.id.detail_quantity, quantity);
		type(main, R.id.detail_price, price);
		type(main, R.id.detail_name, "张三");
		type(main, R.id.detail_tell, tell);
		type(main, R.id.detail_desc, "现货充足");
	}

	/** A stored picture's colour, each channel rounded to 0 or 255. */
	private int color(Object path) {
		byte[] data = backend.file((String) path);
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		// The stored width must be 426 pixels before a pixel is sampled.
		assertEquals(426, picture.getWidth());
		int pixel = picture.getPixel(10, 10);
		// Integer division maps each channel from 0–127 to 0 and from 128–255 to 255. A red sample
		// of, say, 250, 3, 4 becomes exactly Color.RED, so small shifts in the stored picture
		// still compare equal.
		return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
	}
}

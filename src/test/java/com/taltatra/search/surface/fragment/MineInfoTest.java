/*
 * Exercises the user's own info screen under Robolectric, acting as the seed user through
 * AppTestCase's helpers and checking both the screen and the backend's records. The first test
 * checks the shown profile and replaces the head picture through a pick and then a crop result. It
 * then edits the profile in InfoModify and checks the stored fields and the refreshed screen. The
 * second test drops the account from the backend before the cropped picture is uploaded, so the
 * upload must fail.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MineInfoTest extends AppTestCase {

	/** My info shows the user; a new head picture is stored and served back; InfoModify with the identity popup saves. */
	@Test
	public void viewInfoChangeHeadAndModify() throws Exception {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_info));
		awaitText(main, "主营产品：全棉府绸、牛仔布");
		String screen = screenText(main);
		assertTrue(screen.contains("已认证"));
		assertTrue(screen.contains("身　　份：商家"));
		assertTrue(screen.contains("联系电话：13800000001"));
		// The verified icon is checked by the resource it was created from, since a drawable
		// itself carries no resource id.
		assertEquals(R.drawable.verify_ok,
				shadowOf(((ImageView) main.findViewById(R.id.myinfo_verify_tip_icon)).getDrawable()).getCreatedFromResId());

		click(main.findViewById(R.id.myinfo_avartor));
		// A red picture is picked, but the crop result below returns a blue bitmap, so the blue
		// pixel checked at the end proves the cropped image was the one uploaded.
		pickPicture(main, Color.RED);
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		awaitText(main, "上传成功");
		// The head path is read straight from user 1's backend record, so the checks below do not
		// depend on what the screen shows.
		String head = (String) backend.record("users", 1).get("avarter");
		assertTrue(head.startsWith("uploads/"));
		// AppLogin.images is updated asynchronously after the upload, so it is polled rather than
		// read once.
		await("the new head in AppLogin", () -> head.equals(AppLogin.images));
		try (InputStream in = new URL("http://www.server.example/clothing/" + head).openStream()) {
			// The centre pixel (75, 75) of the 150 by 150 crop is checked, so a picture served
			// back red would fail here.
			assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(75, 75));
		}

		click(main.findViewById(R.id.myinfo_alter));
		View modify = fragment(main, InfoModify.class).getView();
		((TextView) modify.findViewById(R.id.modify_name)).setText("华纺布行二店");
		click(modify.findViewById(R.id.modify_sex_female));
		click(modify.findViewById(R.id.modify_openphone_no));
		click(modify.findViewById(R.id.modify_identify));
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		// The company option must not be visible in this popup, so only the personal choice can be
		// made.
		assertNotEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.topic_type_company).getVisibility());
		click(popup.getContentView().findViewById(R.id.topic_type_personal));
		assertFalse(popup.isShowing());
		assertEquals("个人", text(modify, R.id.modify_identify));
		click(modify.findViewById(R.id.modify_ok));
		await("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(fragment(main, InfoModify.class));
		Map<String, Object> user = backend.record("users", 1);
		assertEquals("华纺布行二店", user.get("name"));
		// The expected stored codes are: female is sex 0, personal is identify 1, phone not public
		// is phoneopen 0, and modifyable is 0 after the save.
		assertEquals(0, user.get("sex"));
		assertEquals(1, user.get("identify"));
		assertEquals(0, user.get("phoneopen"));
		assertEquals(0, user.get("modifyable"));
		// The info screen reloads after InfoModify closes, so the new identity is awaited rather
		// than read at once.
		awaitText(main, "身　　份：个人");
		assertEquals("华纺布行二店", text(main, R.id.mine_name));
	}

	/** A head picture the server refuses closes the progress and says so. */
	@Test
	public void refusedHeadPictureClosesProgressWithError() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_info));
		awaitText(main, "主营产品：全棉府绸、牛仔布");
		click(main.findViewById(R.id.myinfo_avartor));
		pickPicture(main, Color.RED);
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		backend.record("users", 1).put("id", 0); // the server no longer knows the account
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result stays blank here because only the refused upload matters, not the
		// picture's content.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		awaitText(main, "上传失败");
		// The error text alone is not enough; the fragment's p must also have stopped showing.
		assertFalse(fragment(main, MineInfo.class).p.isShowing());
	}
}

/*
 * Walks through the settings screen in one test: changing the password, sending feedback, opening
 * and closing the licence, sharing to WeChat and logging out. Each form must close itself and
 * leave its effect in the backend. The WeChat share is checked through StandInWXAPI's static
 * lastReq and registeredAppId, which the share call fills. After logout, Login is built twice,
 * once from the logout intent and once with none. Logging in again with the new password proves
 * that the change was stored.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.app.AppConstants;
import com.taltatra.search.surface.activity.Login;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineSettingTest extends AppTestCase {

	/** Change the password, send feedback, read the licence, share to WeChat, log out with the saved login cleared. */
	@Test
	public void settingsThenLogOut() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_setting));

		click(main.findViewById(R.id.setting_change_password));
		type(main, R.id.change_password_oldpassword, SEED_PASSWORD);
		type(main, R.id.change_password_newpassword, "newpass1");
		type(main, R.id.change_password_againpassword, "newpass1");
		click(main.findViewById(R.id.change_password_commit));
		await("password changed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(fragment(main, SettingSetpassword.class));
		// The backend keeps the password exactly as it was typed, so it is compared as plain text.
		assertEquals("newpass1", backend.record("users", 1).get("password"));

		click(main.findViewById(R.id.setting_feedback));
		type(main, R.id.feedback_text, "希望增加按颜色筛选");
		click(main.findViewById(R.id.feedback_commit));
		await("feedback sent", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(fragment(main, SettingOption.class));
		List<Map<String, Object>> feedback = backend.table("feedback");
		// The newest feedback row is taken as the last one in the table; uid 1 is the seed user
		// who is logged in.
		assertEquals("希望增加按颜色筛选", feedback.get(feedback.size() - 1).get("text"));
		assertEquals(1, feedback.get(feedback.size() - 1).get("uid"));

		click(main.findViewById(R.id.setting_software_license));
		View license = fragment(main, SettingLicense.class).getView();
		assertTrue(license.isShown());
		click(license.findViewById(R.id.license_back));
		assertNull(fragment(main, SettingLicense.class));

		click(main.findViewById(R.id.setting_shared));
		SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.lastReq;
		assertEquals("http://www.app-share.example/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("寻布，最全面的布料交易平台。", req.message.title);
		// The share is expected to go to the timeline scene, not to a chat.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(AppConstants.WX.APPID.getValue(String.class), StandInWXAPI.registeredAppId);
		assertTrue(screenText(main).contains("正在启动微信。。。"));

		click(main.findViewById(R.id.setting_loginout));
		// Logging out finishes the main activity and starts Login in its place.
		assertTrue(main.isFinishing());
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
		// Building Login both from the logout intent and with no intent shows the saved login
		// itself was cleared, rather than auto-login being held back only by the intent.
		for (Intent launch : new Intent[] {toLogin, null}) {
			Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
			assertTrue("no auto-login", login.findViewById(R.id.login_commit).isEnabled());
			assertEquals("", text(login, R.id.login_phone));
		}
		// This fails unless the password changed at the start was stored.
		logIn(SEED_PHONE, "newpass1");
	}
}

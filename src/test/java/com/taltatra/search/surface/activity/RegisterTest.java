/*
 * Follows registration from Login through Register and RegisterFinish to the main shell. Each
 * activity is built on its own with Robolectric, so results are handed back by hand through the
 * shadows, in the order RegisterFinish to Register to Login. The backend keeps the codes it sends
 * and its tables, so the tests type the real code and read the stored user. One test takes the
 * plain path through the licence page; the other meets each refusal before it succeeds.
 */
package com.taltatra.search.surface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.surface.fragment.SettingLicense;
import com.taltatra.search.view.SetScrollableViewPager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class RegisterTest extends AppTestCase {

	/**
	 * Not the seeded phone, so the backend lets it register.
	 */
	private static final String PHONE = "13900000009";

	/** Send a code, read and close the licence, agree, register; "complete my info" logs in on the Mine page. */
	@Test
	public void registerThenLogInOnMinePage() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login.findViewById(R.id.login_register));
		// Login starts Register for a result; its own intent is reused so Register gets the same
		// extras.
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		Register register = Robolectric.buildActivity(Register.class, toRegister.intent).setup().get();

		type(register, R.id.register_phone, PHONE);
		click(register.findViewById(R.id.register_send_code));
		awaitText(register, "已发送验证码，请查收");
		// The backend records the code sent to each phone, which is what the test types later.
		assertNotNull(backend.codeFor(PHONE));

		click(register.findViewById(R.id.register_to_license));
		SettingLicense license = fragment(register, SettingLicense.class);
		assertTrue(license.getView().isShown());
		click(license.getView().findViewById(R.id.license_back));
		// Closing the licence removes the fragment, not just hides it.
		assertNull(fragment(register, SettingLicense.class));

		CheckBox agree = (CheckBox) register.findViewById(R.id.register_license_agree);
		// performClick toggles the box as a tap would; the second test sets it directly instead.
		agree.performClick();
		assertTrue(agree.isChecked());
		type(register, R.id.register_password, "pass99");
		type(register, R.id.register_auth_code, backend.codeFor(PHONE));
		click(register.findViewById(R.id.register_commit));
		await("RegisterFinish", () -> shadowOf(register).peekNextStartedActivityForResult() != null);
		assertTrue(screenText(register).contains("注册成功"));
		// The last row is the user just registered, with the password stored as typed.
		Map<String, Object> user = backend.table("users").get(backend.table("users").size() - 1);
		assertEquals(PHONE, user.get("phone"));
		assertEquals("pass99", user.get("password"));

		SetScrollableViewPager pages = finishRegistration(login, register, R.id.register_finish_action_to_info)
				.findViewById(R.id.viewpager_navigation_vp_content);
		// "Complete my info" lands on page index 3, the fourth tab.
		assertEquals(3, pages.getCurrentItem());
		assertEquals(user.get("id"), AppLogin.uid);
	}

	/** Codes 300, 400 and 600 give their messages, a failed send can be retried; "look around" logs in on the Home page. */
	@Test
	public void registerCodesGiveTheirMessages() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login.findViewById(R.id.login_register));
		Register register = Robolectric.buildActivity(Register.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		// With the box unchecked the commit is refused before any request.
		click(register.findViewById(R.id.register_commit));
		assertTrue(screenText(register).contains("请同意协议，才可以注册"));
		((CheckBox) register.findViewById(R.id.register_license_agree)).setChecked(true);
		type(register, R.id.register_password, "pass99");

		// The seeded phone is taken, so the backend refuses it.
		type(register, R.id.register_phone, SEED_PHONE);
		click(register.findViewById(R.id.register_commit));
		awaitText(register, "该帐号已经注册");
		type(register, R.id.register_phone, PHONE);
		click(register.findViewById(R.id.register_commit));
		awaitText(register, "你还没有发送验证码");
		// The proxy port is saved so it can be put back after cutNetwork, restoring the connection
		// for the retry.
		String port = System.getProperty("http.proxyPort");
		cutNetwork();
		click(register.findViewById(R.id.register_send_code));
		// The send button must be enabled again after a failed send, or the retry below could not
		// be clicked.
		await("send enabled again after the network error", () -> register.findViewById(R.id.register_send_code).isEnabled());
		System.setProperty("http.proxyPort", port);
		click(register.findViewById(R.id.register_send_code));
		await("a code", () -> backend.codeFor(PHONE) != null);
		// Whatever code was sent, this picks a six-digit code that differs from it.
		type(register, R.id.register_auth_code, backend.codeFor(PHONE).equals("000000") ? "111111" : "000000");
		click(register.findViewById(R.id.register_commit));
		awaitText(register, "验证码不正确");
		// A wrong code stores nothing: the table keeps its 3 rows.
		assertEquals(3, backend.table("users").size());

		type(register, R.id.register_auth_code, backend.codeFor(PHONE));
		click(register.findViewById(R.id.register_commit));
		await("RegisterFinish", () -> shadowOf(register).peekNextStartedActivityForResult() != null);
		SetScrollableViewPager pages = finishRegistration(login, register, R.id.register_finish_action_look_around)
				.findViewById(R.id.viewpager_navigation_vp_content);
		// "Look around" lands on page index 0.
		assertEquals(0, pages.getCurrentItem());
	}

	/** Clicks a RegisterFinish choice and hands the results back as the device would; returns the main shell Login opens. */
	private static Activity finishRegistration(Login login, Register register, int choice) {
		// RegisterFinish was started by Register for a result; that intent is reused so the choice
		// screen gets its extras.
		ShadowActivity.IntentForResult toFinish = shadowOf(register).getNextStartedActivityForResult();
		RegisterFinish finish = Robolectric.buildActivity(RegisterFinish.class, toFinish.intent).setup().get();
		click(finish.findViewById(choice));
		assertTrue(finish.isFinishing());
		// RegisterFinish's result goes to Register, which must finish and set its own result for
		// Login.
		shadowOf(register).receiveResult(toFinish.intent, shadowOf(finish).getResultCode(),
				shadowOf(finish).getResultIntent());
		assertTrue(register.isFinishing());
		// receiveResult finds the request by matching the intent, so a fresh intent naming
		// Register matches the one Login started.
		Intent toRegister = new Intent(login, Register.class);
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		// Started intents are one list for the whole app, the latest first; those for a result stay in it.
		await("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null && shadowOf(login)
				.peekNextStartedActivity().getComponent().getClassName().equals(ViewPagerNavigationActivity.class.getName()));
		// The shell is built from Login's started intent so it reads the same "action" extra.
		return Robolectric.buildActivity(ViewPagerNavigationActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
	}
}

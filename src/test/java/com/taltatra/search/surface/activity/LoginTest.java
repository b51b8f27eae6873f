/*
 * Drives the Login activity against the backend that AppTestCase provides, in three rounds: a
 * phone number of the wrong shape, a wrong password, then the seeded credentials that open the
 * main shell. The static AppLogin fields hold the login state the test reads back. The test clears
 * only isLogin, then builds a second Login to check that it logs in with nothing typed.
 */
package com.taltatra.search.surface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.app.AppLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

	/** Malformed input and a wrong password give their messages; a right one logs in, and the next Login logs in by itself. */
	@Test
	public void logInWithMessagesForBadInputThenAutoLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.login_phone, "12345");
		type(login, R.id.login_password, SEED_PASSWORD);
		click(login.findViewById(R.id.login_commit));
		// Read right after the click with no await, unlike the backend's refusal below, so this
		// message is shown without waiting for a reply.
		assertTrue(screenText(login).contains("请输入正确的手机号码或密码"));

		type(login, R.id.login_phone, SEED_PHONE);
		type(login, R.id.login_password, "wrong1");
		click(login.findViewById(R.id.login_commit));
		awaitText(login, "用户名密码错误");
		// A refused password must not start any activity, or the next check could pick up a stale
		// intent.
		assertNull(shadowOf(login).peekNextStartedActivity());

		type(login, R.id.login_password, SEED_PASSWORD);
		click(login.findViewById(R.id.login_commit));
		await("the main shell", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(ViewPagerNavigationActivity.class.getName(), main.getComponent().getClassName());
		// The shell reads its starting choice from the "action" extra; a plain login passes the
		// LOOK_AROUND code.
		assertEquals(Register.ResultCode.LOOK_AROUND.getCode(), main.getIntExtra("action", -1));
		assertTrue(login.isFinishing());
		assertTrue(AppLogin.isLogin);
		assertEquals(1, AppLogin.uid);
		assertEquals("华纺布行", AppLogin.name);

		// Only the in-memory flag is reset; whatever the second Login logs in with must have
		// outlived it.
		AppLogin.isLogin = false;
		Login next = Robolectric.buildActivity(Login.class).setup().get();
		await("auto-login", () -> shadowOf(next).peekNextStartedActivity() != null);
		assertEquals(ViewPagerNavigationActivity.class.getName(),
				shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppLogin.isLogin);
	}
}

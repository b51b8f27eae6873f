package com.taltatra.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatra.backend.Backend;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.surface.activity.Login;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Runs the app in Robolectric against the backend stand-in, with what a person's hands and the device give. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
	/** The app's own API host, as AppURL names it. */
	protected static final String API = "http://www.fabricmarket.example/clothing/";
	/** A seed user of the backend stand-in (uid 1, a merchant), and its password. */
	protected static final String SEED_PHONE = "13800000001";
	protected static final String SEED_PASSWORD = "abc123";

	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
		AppLogin.isLogin = false;
		AppLogin.uid = 1;
		AppLogin.name = "";
		AppLogin.images = "";
		AppLogin.identify = 0;
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds, giving the app's HTTP threads time to answer. */
	protected static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the screen shows the text. */
	protected static void awaitText(Activity activity, String text) {
		await("\"" + text + "\" on screen", () -> screenText(activity).contains(text));
	}

	/** Lets the app's requests in flight answer, then runs the main looper. */
	protected static void settle() {
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Calls the backend the way the app does (path and query after the API host) and returns the reply. */
	protected static String api(String pathAndQuery) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(API + pathAndQuery).openConnection();
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toString(StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through the Login screen as a person would, and returns the main shell it opens. */
	protected static ViewPagerNavigationActivity logIn(String phone, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		click(login.findViewById(R.id.login_commit));
		ShadowActivity shadow = shadowOf(login);
		// Robolectric keeps one list of started intents for the whole app: wait for the shell's.
		await("the main shell", () -> shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity()
				.getComponent().getClassName().equals(ViewPagerNavigationActivity.class.getName()));
		return Robolectric.buildActivity(ViewPagerNavigationActivity.class, shadow.getNextStartedActivity())
				.setup().get();
	}

	/** Clicks a view and runs the main looper. */
	protected static void click(View view) {
		assertTrue("clickable: " + view, view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into an edit field. */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The fragment added under its class name, as the app tags them. */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
	}

	/** Every shown text of the activity's window, a line each. */
	protected static String screenText(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return String.join("\n", texts);
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Answers the app's last picture-picker request with a new picture, as the device's gallery would. */
	protected static File pickPicture(Activity activity, int color) {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		Gallery.paths.add(file.getAbsolutePath());
		Robolectric.setupContentProvider(Gallery.class, "media");
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		Uri picked = Uri.parse("content://media/external/images/media/" + (Gallery.paths.size() - 1));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	/** The device's media store as the picker's result reads it: column 1 is the file's path. */
	public static class Gallery extends ContentProvider {
		static final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
			int id = Integer.parseInt(uri.getLastPathSegment());
			cursor.addRow(new Object[] {id, paths.get(id)});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

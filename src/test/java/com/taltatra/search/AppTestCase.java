package com.taltatra.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltatra.backend.Backend;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.surface.activity.GeneralClassify;
import com.taltatra.search.surface.activity.Login;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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
		// Each test gets a fresh backend.
		backend = Backend.start();
		// AppLogin keeps the session in static fields that outlive one test. Each test starts
		// logged out, with uid 1.
		AppLogin.isLogin = false;
		AppLogin.uid = 1;
		AppLogin.name = "";
		AppLogin.images = "";
		AppLogin.identify = 0;
	}

	@After
	public void stopBackend() {
		backend.stop();
		// The next test's application gets an image loader of its own.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Runs the main looper until the condition holds, giving the app's HTTP threads time to answer. */
	protected static void await(String what, BooleanSupplier condition) {
		awaitBeforeDelivery(what, () -> {
			// The looper runs on every poll, so replies posted to the main thread are handled
			// while waiting.
			shadowOf(Looper.getMainLooper()).idle();
			return condition.getAsBoolean();
		});
	}

	/**
	 * Waits for the condition (on the backend's side) while the main looper stands still, so an answer already
	 * sent is not yet handed to the app: what the test does next happens before the app reads it. At most 20 s.
	 */
	protected static void awaitBeforeDelivery(String what, BooleanSupplier condition) {
		// Polls every 20 ms, and fails after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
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

	/** Cuts the app off from the backend: plain HTTP goes to a local port where nothing answers (@After puts it back). */
	protected static void cutNetwork() {
		// Port 0 lets the system pick a free port. The socket closes when the try ends, so nothing
		// listens there afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * On a re-edit form (MyFabricReedit, MyPurchaseReedit, MyTopicReedit): types a new title, adds a picture and
	 * commits; once the backend's record carries that title, and before the app reads the answer, runs the step on
	 * the record's id; then waits for the upload failure the screen shows.
	 */
	protected void reeditThenFailUpload(FragmentActivity main, Fragment reedit, int titleId, String title, String table,
			int id, IntConsumer step) {
		// Commit turns enabled once the form shows the record loaded from the backend.
		await("form filled", () -> reedit.getView().findViewById(R.id.my_fabric_reedit_commit).isEnabled());
		type(main, titleId, title);
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_addpic));
		pickPicture(main, Color.BLUE);
		reedit.getView().findViewById(R.id.my_fabric_reedit_commit).performClick(); // no looper run: the answer waits
		// The looper is not run here, so the step happens between the backend's write and the app
		// reading the reply.
		awaitBeforeDelivery("the update", () -> title.equals(backend.record(table, id).get("title")));
		step.accept(id);
		await("the failure shown", () -> "上传失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Waits until the screen shows the text. */
	protected static void awaitText(Activity activity, String text) {
		await("\"" + text + "\" on screen", () -> screenText(activity).contains(text));
	}

	/** Lets the app's requests in flight answer, then runs the main looper. */
	protected static void settle() {
		// This is a fixed wait of about 300 ms in ten rounds, not a condition. Use await where a
		// result can be checked.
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
				// The reply is read as UTF-8.
				return out.toString(StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through the Login screen as a person would, and returns the main shell it opens. */
	protected static ViewPagerNavigationActivity logIn(String phone, String password) {
		// setup() runs the activity through create, start and resume.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		click(login.findViewById(R.id.login_commit));
		ShadowActivity shadow = shadowOf(login);
		// Robolectric keeps one list of started intents for the whole app: wait for the shell's.
		await("the main shell", () -> shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity()
				.getComponent().getClassName().equals(ViewPagerNavigationActivity.class.getName()));
		// getNextStartedActivity takes the intent off the list, and the shell is built from it so
		// its extras reach the shell.
		return Robolectric.buildActivity(ViewPagerNavigationActivity.class, shadow.getNextStartedActivity())
				.setup().get();
	}

	/** Clicks a view and runs the main looper. */
	protected static void click(View view) {
		// performClick returns false when the view has no click listener, which fails the test.
		assertTrue("clickable: " + view, view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into an edit field. */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The fragment added under its class name, as the app tags them. */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		// Null when no fragment carries that tag.
		return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
	}

	/** Every shown text of the activity's window, a line each. */
	protected static String screenText(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return String.join("\n", texts);
	}

	private static void collect(View view, List<String> texts) {
		// isShown also checks ancestors, so text inside hidden views is left out.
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
		// nanoTime keeps each file name unique.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".jpg");
		try {
			Files.write(file.toPath(), jpegBytes(640, 480, color));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// A picture's index in paths is the id in its content URI.
		Gallery.paths.add(file.getAbsolutePath());
		Robolectric.setupContentProvider(Gallery.class, "media");
		// This takes the latest request the activity started for a result.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The new picture is the last one added, so its id is size - 1.
		Uri picked = Uri.parse("content://media/external/images/media/" + (Gallery.paths.size() - 1));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	/** A 64x48 JPEG of one colour, Base64-encoded as the app sends pictures to the api. */
	protected static String jpeg(int color) {
		// The default encoder writes no line breaks, like NO_WRAP in Base64Utils.
		return Base64.getEncoder().encodeToString(jpegBytes(64, 48, color));
	}

	private static byte[] jpegBytes(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The text URL-encoded, for a query to the api. */
	protected static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	/** The id in the api's reply to a new record. */
	protected static int idOf(String reply) {
		// The greedy leading ".*" takes the last "id" in the reply; {"data":{"id":42}} gives 42. A
		// reply without one, or on several lines, is not reduced to digits, and parseInt throws.
		return Integer.parseInt(reply.replaceAll(".*\"id\":(\\d+).*", "$1"));
	}

	/** A stored number, as the backend keeps it (a number or its text). */
	protected static int number(Object value) {
		// Both 7 and "7" give 7.
		return Integer.parseInt(String.valueOf(value));
	}

	/** The text of the text view with this id below root, or null if there is none. */
	protected static String text(View root, int id) {
		TextView view = (TextView) root.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** The text of the activity's text view with this id. */
	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text view below root that shows exactly this text, or null. */
	protected static View findText(View root, String text) {
		if (root instanceof TextView) {
			// A text view counts only on an exact match of its whole text. Search is depth-first,
			// and the first match wins.
			return ((TextView) root).getText().toString().equals(text) ? root : null;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = findText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The popup window shown last. */
	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens a page from its entry, sees it shown in its container, and closes it by its back button. */
	protected static void openAndClose(FragmentActivity activity, int entry, Class<? extends Fragment> page,
			int container, int back) {
		click(activity.findViewById(entry));
		Fragment shown = fragment(activity, page);
		assertTrue(shown.isVisible());
		// getId() of an added fragment is the id of its container.
		assertEquals(container, shown.getId());
		click(shown.getView().findViewById(back));
		// Null means the back tap removed it during the looper run in click.
		assertNull(fragment(activity, page));
	}

	/** Shows the Mine page and adds the page over it with an "id" argument, as the app's own rows do. */
	protected static <T extends Fragment> T openOverMine(ViewPagerNavigationActivity main, T page, String id) {
		click(main.findViewById(R.id.main_navigation_mine));
		Bundle args = new Bundle();
		args.putString("id", id);
		page.setArguments(args);
		// The tag is the class name, as fragment() expects.
		main.addFragment(page, R.id.mine_container, page.getClass().getName());
		return page;
	}

	/** Rows of a pull-to-refresh list, without its header and footer. */
	protected static int rowCount(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// The list's header and footer count in getCount. For example, 3 rows with one header and
		// one footer give 5, and 3 is returned.
		return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** A finger drag from inside the list, up from its last row (next page) or down from its first (refresh). */
	protected static void pull(PullToRefreshListView list, boolean up) {
		ListView view = list.getRefreshableView();
		// Selecting the last or first row puts the list at that end, where the drag starts a pull.
		view.setSelection(up ? view.getCount() - 1 : 0);
		// a layout pass at the list's own size puts the row in view, as the next frame would
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px inside the edge. It makes 40 moves of 20 px, 800 px in 200 ms, and
		// lifts at 250 ms.
		float x = list.getWidth() / 2f, y = up ? list.getHeight() - 10 : 10, step = up ? -20 : 20;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + step * 40, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list of a pull-to-refresh view, laid out tall enough to show every row. */
	protected static ListView laidOut(View root, int listId) {
		ListView list = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
		// With 4000 px of height every row gets a child view; row() searches children only.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The shown row (or grid item) that holds the text, or null. */
	protected static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The row of a pull-to-refresh list that holds the text, every row laid out, or null. */
	protected static View row(View root, int listId, String text) {
		return row(laidOut(root, listId), text);
	}

	/** Taps the shown row of the list that holds the text and lets the app answer. */
	protected static void clickRow(ListView list, String text) {
		View row = row(list, text);
		assertNotNull("no row shows " + text, row);
		// The position counts header views, as performItemClick expects.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the row of a pull-to-refresh list that holds the text, every row laid out. */
	protected static void clickRow(View root, int listId, String text) {
		clickRow(laidOut(root, listId), text);
	}

	/** Taps a filter once the list is idle (the app drops a tap while it loads) and waits for the reload. */
	protected static void chooseFilter(View root, int radioId, int listId) {
		PullToRefreshListView list = (PullToRefreshListView) root.findViewById(listId);
		// Waiting for idle first makes sure the tap is not dropped.
		await("list idle", () -> !list.isRefreshing());
		root.findViewById(radioId).performClick(); // a radio button has no click listener of its own
		shadowOf(Looper.getMainLooper()).idle();
		await("list loaded", () -> !list.isRefreshing());
	}

	/** Taps the category field, chooses the four labels in the GeneralClassify it starts, confirms, hands back the result. */
	protected static GeneralClassify chooseCategories(Activity activity, View field, String technology, String element,
			String use, String accessory) {
		click(field);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		GeneralClassify classify = Robolectric.buildActivity(GeneralClassify.class, request.intent).setup().get();
		chooseCategory(classify, R.id.classify_technology, technology);
		chooseCategory(classify, R.id.classify_element, element);
		chooseCategory(classify, R.id.classify_use, use);
		chooseCategory(classify, R.id.classify_accessory, accessory);
		click(classify.findViewById(R.id.classify_ok));
		// The caller receives exactly the result code and data the classify screen set.
		shadowOf(activity).receiveResult(request.intent, shadowOf(classify).getResultCode(),
				shadowOf(classify).getResultIntent());
		return classify;
	}

	/** Taps the grid item with this label once the grid shows it. */
	private static void chooseCategory(GeneralClassify classify, int gridId, String label) {
		GridView grid = (GridView) classify.findViewById(gridId);
		await(label, () -> row(grid, label) != null);
		View item = row(grid, label);
		// The grid's listener gets id 0.
		grid.performItemClick(item, grid.getPositionForView(item), 0);
	}

	/** The device's media store: it answers the asked columns, and with none asked all of its own, the path not second. */
	public static class Gallery extends ContentProvider {
		static final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// With no projection asked, the columns are _id, _display_name, then _data.
			MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id", "_display_name", "_data"});
			int id = Integer.parseInt(uri.getLastPathSegment());
			// Adding by column name drops any value whose column was not asked for.
			cursor.newRow().add("_id", id).add("_display_name", "pic" + id + ".jpg").add("_data", paths.get(id));
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every picture is reported as JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The store is read-only: writes change nothing.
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

package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.taltatra.search.utils.RecorderUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ReleaseMinuteTest extends AppTestCase {

	/** A request with two pictures, its fields and a category, without a voice note, reaches MinuteDone and is listed. */
	@Test
	public void releaseWithoutVoiceReachesMinuteDoneAndIsListed() throws Exception {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		// Two pictures are picked, as the stored pics count below shows.
		View form = openForm(main, 2);
		fillAndChooseCategory(main, form, "求购雪纺");
		assertEquals("印花,涤纶,连衣裙,花边", text(form, R.id.publish_category));
		click(form.findViewById(R.id.publish_commit));

		awaitText(main, "求购信息发布成功");
		assertNull(fragment(main, PurchaseRelease.class));
		assertNull(fragment(main, ReleaseMinute.class));
		Map<String, Object> stored = purchase("求购雪纺");
		// The four chosen categories are stored as technology, status, use and assist, in that
		// order; openphone is 1 without being set here.
		assertEquals("1 1200 李小姐 13900000009 1 印花 涤纶 连衣裙 花边 雪纺印花，连衣裙用", stored.get("uid") + " "
				+ stored.get("quantity") + " " + stored.get("name") + " " + stored.get("tell") + " "
				+ stored.get("openphone") + " " + stored.get("technology") + " " + stored.get("status") + " "
				+ stored.get("use") + " " + stored.get("assist") + " " + stored.get("content"));
		assertEquals(2, ((TreeMap<?, ?>) stored.get("pics")).size());
		// No voice note was set in this test, so the request stores no voice key.
		assertFalse(stored.containsKey("voice"));

		click(main.findViewById(R.id.publish_finish_ok));
		SupplyNeedTest.openFromHome(main, "求购雪纺");
	}

	/** A recorded voice note is sent with its request, and the next request without one sends none. */
	@Test
	public void voiceNoteGoesWithItsRequestOnly() throws Exception {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		View form = openForm(main, 1);
		fillAndChooseCategory(main, form, "求购棉麻");
		// The file's name is what the backend stores as voiceName.
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1716000000000");
		Files.write(note.toPath(), "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));
		// Setting lastRecorderPath is what makes the commit send a voice note.
		RecorderUtils.lastRecorderPath = note.getAbsolutePath();
		click(form.findViewById(R.id.publish_commit));
		awaitText(main, "求购信息发布成功");
		Map<String, Object> withVoice = purchase("求购棉麻");
		assertArrayEquals(Files.readAllBytes(note.toPath()), backend.file((String) withVoice.get("voice")));
		assertEquals("1716000000000", withVoice.get("voiceName"));
		assertEquals(1, ((TreeMap<?, ?>) withVoice.get("pics")).size());

		click(main.findViewById(R.id.publish_finish_ok));
		form = openForm(main, 1);
		fillAndChooseCategory(main, form, "求购帆布");
		click(form.findViewById(R.id.publish_commit));
		awaitText(main, "求购信息发布成功");
		// lastRecorderPath is not reset here, so only the app clearing it after the first send
		// keeps this request without a voice.
		assertFalse(purchase("求购帆布").containsKey("voice"));
		assertEquals(1, ((TreeMap<?, ?>) purchase("求购帆布").get("pics")).size());
	}

	/** A voice upload answered with an error code ends with a message and the progress dialog closed. */
	@Test
	public void refusedVoiceUploadEndsWithMessage() throws Exception {
		// Deleting the request first makes the voice upload fail.
		publishWithVoiceThen(false, () -> api("api/deletepurchase?id=" + purchase("求购府绸").get("id")));
	}

	/** A voice upload that meets a network error ends with a message and the progress dialog closed. */
	@Test
	public void voiceUploadNetworkErrorEndsWithMessage() throws Exception {
		publishWithVoiceThen(false, () -> cutNetwork());
	}

	/** A picture upload answered with an error code ends with a message and the progress dialog closed. */
	@Test
	public void refusedPictureUploadEndsWithMessage() throws Exception {
		// With afterVoice the request is deleted once its voice is stored, so the picture upload
		// is the one refused.
		publishWithVoiceThen(true, () -> api("api/deletepurchase?id=" + purchase("求购府绸").get("id")));
	}

	/**
	 * Publishes a request with a voice note and a picture; once the backend holds the request (or, afterVoice, its
	 * voice note), and before the app reads that answer, runs the step; then expects the upload failure shown and
	 * the progress dialog closed.
	 */
	private void publishWithVoiceThen(boolean afterVoice, Runnable step) throws Exception {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		View form = openForm(main, 1);
		fillAndChooseCategory(main, form, "求购府绸");
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1716000000001");
		Files.write(note.toPath(), "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));
		RecorderUtils.lastRecorderPath = note.getAbsolutePath();
		// performClick does not run the looper, so the request's answer waits until the step has
		// run.
		form.findViewById(R.id.publish_commit).performClick(); // no looper run: the answer waits
		awaitBeforeDelivery("the request stored", () -> backend.table("purchases").stream()
				.anyMatch(r -> "求购府绸".equals(r.get("title"))));
		if (afterVoice) {
			ReleaseMinute minute = fragment(main, ReleaseMinute.class);
			// Each pass runs a single main-looper task, so the request's answer is read and the
			// wait stops once the voice upload's dialog shows, before the voice answer is read.
			awaitBeforeDelivery("the voice note sent", () -> { // tasks one by one, up to that answer alone
				shadowOf(Looper.getMainLooper()).runOneTask();
				return minute.p.isShowing();
			});
			awaitBeforeDelivery("the voice stored", () -> purchase("求购府绸").containsKey("voice"));
		}
		step.run();
		awaitText(main, "上传失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens PurchaseRelease from the Purchase page, picks pictures and goes on to the ReleaseMinute form. */
	private static View openForm(ViewPagerNavigationActivity main, int pictures) {
		click(main.findViewById(R.id.main_navigation_purchase));
		click(main.findViewById(R.id.publish_purchase));
		View release = fragment(main, PurchaseRelease.class).getView();
		// The first picture is green and any further one yellow.
		for (int i = 0; i < pictures; i++) {
			click(release.findViewById(R.id.publish_addpic));
			pickPicture(main, i == 0 ? Color.GREEN : Color.YELLOW);
		}
		click(release.findViewById(R.id.publish_next));
		return fragment(main, ReleaseMinute.class).getView();
	}

	/** Fills the form and chooses 印花, 涤纶, 连衣裙, 花边 in GeneralClassify, started as the form starts it. */
	private static void fillAndChooseCategory(ViewPagerNavigationActivity main, View form, String title) {
		((EditText) form.findViewById(R.id.publish_title)).setText(title);
		((EditText) form.findViewById(R.id.publish_quantity)).setText("1200");
		((EditText) form.findViewById(R.id.publish_name)).setText("李小姐");
		((EditText) form.findViewById(R.id.publish_tell)).setText("13900000009");
		((EditText) form.findViewById(R.id.publish_desc)).setText("雪纺印花，连衣裙用");
		// GeneralClassify is started from the category view, the way the form starts it.
		chooseCategories(main, form.findViewById(R.id.publish_category), "印花", "涤纶", "连衣裙", "花边");
		// Lets the chosen categories reach the form before it is sent.
		settle();
	}

	private Map<String, Object> purchase(String title) {
		// The first row with the title; a missing one fails the test with an AssertionError naming
		// it.
		return backend.table("purchases").stream().filter(r -> title.equals(r.get("title"))).findFirst()
				.orElseThrow(() -> new AssertionError("no purchase " + title));
	}
}

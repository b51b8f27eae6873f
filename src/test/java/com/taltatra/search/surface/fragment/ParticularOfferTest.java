package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ParticularOfferTest extends AppTestCase {

	/** An offer with two pictures on a request opened from the home list is stored and ends on OfferEnd. */
	@Test
	public void offerWithPicturesIsStoredAndEndsOnOfferEnd() throws Exception {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		// The offer form must sit in home_container, so it is the one opened from the home list.
		click(SupplyNeedTest.openFromHome(main, "求购真丝面料").getView().findViewById(R.id.paticular_offer));
		View offer = fragment(main, ParticularOffer.class).getView();
		assertEquals(R.id.home_container, ((View) offer.getParent()).getId());
		((EditText) offer.findViewById(R.id.offer_price)).setText("88");
		((EditText) offer.findViewById(R.id.offer_quantity)).setText("500");
		// This choice is what the stored row below holds as source 0.
		offer.findViewById(R.id.offer_rg2).performClick();
		((EditText) offer.findViewById(R.id.offer_name)).setText("王经理");
		((EditText) offer.findViewById(R.id.offer_tell)).setText("13800000001");
		// Each add-then-pick adds one picture, red first and blue second.
		click(offer.findViewById(R.id.offer_addpics));
		File first = pickPicture(main, Color.RED);
		click(offer.findViewById(R.id.offer_addpics));
		File second = pickPicture(main, Color.BLUE);
		click(offer.findViewById(R.id.offer_commitprice));

		awaitText(main, "报价已提交");
		assertNull(fragment(main, ParticularOffer.class));
		List<Map<String, Object>> offers = backend.table("offers");
		Map<String, Object> stored = offers.get(offers.size() - 1);
		// One string compares every field at once; gid and uid come from the opened request and
		// the logged-in user.
		assertEquals("2 1 88 500 0 王经理 13800000001", stored.get("gid") + " " + stored.get("uid") + " "
				+ stored.get("price") + " " + stored.get("quantity") + " " + stored.get("source") + " "
				+ stored.get("name") + " " + stored.get("tell"));
		// pics is a TreeMap, so its first and last entries are the first and second picture
		// picked.
		TreeMap<?, ?> pics = (TreeMap<?, ?>) stored.get("pics");
		assertEquals(2, pics.size());
		assertArrayEquals(Files.readAllBytes(first.toPath()), backend.file((String) pics.firstEntry().getValue()));
		assertArrayEquals(Files.readAllBytes(second.toPath()), backend.file((String) pics.lastEntry().getValue()));

		// The contact button on OfferEnd dials the number typed into the offer.
		click(fragment(main, OfferEnd.class).getView().findViewById(R.id.offer_end_contact));
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getData());
	}

	/** A picture upload answered with an error code ends with a message and the progress dialog closed. */
	@Test
	public void refusedPictureUploadEndsWithMessage() {
		// The offer is deleted as soon as it is stored, so the picture upload that follows is
		// refused.
		offerUploadThen(id -> api("api/deleteoffer?id=" + id)); // the picture then gets 500
	}

	/** A picture upload that meets a network error ends with a message and the progress dialog closed. */
	@Test
	public void pictureUploadNetworkErrorEndsWithMessage() {
		offerUploadThen(id -> cutNetwork());
	}

	/**
	 * Sends an offer with a picture; once the backend holds the offer, and before the app reads that answer, runs
	 * the step on its id; then expects the upload failure shown and the progress dialog closed.
	 */
	private void offerUploadThen(Consumer<Object> step) {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(SupplyNeedTest.openFromHome(main, "求购真丝面料").getView().findViewById(R.id.paticular_offer));
		View offer = fragment(main, ParticularOffer.class).getView();
		click(offer.findViewById(R.id.offer_addpics));
		pickPicture(main, Color.RED);
		// Counted before sending, so the new offer is the row at this index.
		int offers = backend.table("offers").size();
		// performClick does not run the looper, so the app has not read the offer answer when the
		// step runs.
		offer.findViewById(R.id.offer_commitprice).performClick(); // no looper run: the answer waits
		awaitBeforeDelivery("the offer stored", () -> backend.table("offers").size() > offers);
		// The new offer sits at index offers, since the rows were counted before the send.
		step.accept(backend.table("offers").get(offers).get("id"));
		awaitText(main, "上传失败");
		// The latest dialog is the upload's progress dialog; a failure must close it too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

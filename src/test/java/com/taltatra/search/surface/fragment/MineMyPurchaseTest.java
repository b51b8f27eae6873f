/*
 * Covers the seed user's own purchase requests in the Mine section, seeding them over the HTTP API
 * with publishPurchase. The main test goes from the list to the detail, deletes an offer, marks
 * the request completed, re-edits it after rejection with a new category and an extra picture, and
 * deletes it. Each step is checked in both the UI and the backend record. The two failure tests
 * share reeditUploadThen, which hands a step to AppTestCase's reeditThenFailUpload. That step runs
 * after the backend holds the update and before the app reads the answer.
 */
package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.GeneralClassify;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.util.Map;
import java.util.function.IntConsumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MineMyPurchaseTest extends AppTestCase {

	/** A request the app published: offers with delete, completed, re-edited with category and picture, deleted. */
	@Test
	public void myPurchaseShowsOffersIsCompletedReeditedAndDeleted() {
		int id = publishPurchase("求购天丝");
		// User 2 makes an offer on the new request (gid is its id), which gives the list row's
		// count of one offer.
		api("api/offer?uid=2&gid=" + id + "&price=30&quantity=800&source=1&name=" + encode("林小姐") + "&tell=13800000002");
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_askbuy));
		MineMyPurchase mine = fragment(main, MineMyPurchase.class);
		chooseFilter(mine.getView(), R.id.mypurchase_pass, R.id.mypurchase_list);
		assertEquals("共收到1条报价", text(row(mine.getView(), R.id.mypurchase_list, "求购天丝"), R.id.mypurchase_quantity));

		clickRow(mine.getView(), R.id.mypurchase_list, "求购天丝");
		MyPurchaseDetail detail = fragment(main, MyPurchaseDetail.class);
		// The detail joins technology, status, use and assist, each followed by a comma;
		// publishPurchase sends an empty assist, so the text ends after "衬衫,".
		awaitText(main, "平纹,全棉,衬衫,");
		assertEquals("寻求中", text(detail.getView(), R.id.supply_detail_source));
		click(detail.getView().findViewById(R.id.my_fabric_detail_button));
		OfferList offers = fragment(main, OfferList.class);
		awaitText(main, "林小姐");
		click(row(offers.getView(), R.id.offer_List_offers, "林小姐").findViewById(R.id.offer_delete));
		await("offer gone", () -> row(offers.getView(), R.id.offer_List_offers, "林小姐") == null);
		// number() normalises the stored gid before it is compared with the int id.
		assertTrue(backend.table("offers").stream().noneMatch(o -> number(o.get("gid")) == id));
		click(offers.getView().findViewById(R.id.offer_List_back));

		click(detail.getView().findViewById(R.id.my_purchase_change_goodstate));
		await("completed", () -> "已完成".equals(text(detail.getView(), R.id.supply_detail_source)));
		// The backend stores goodState as the string "0", not as a number.
		assertEquals("0", backend.record("purchases", id).get("goodState"));
		// The list row behind the detail must update too, without the list being reopened.
		await("list refreshed", () -> "已完成".equals(
				text(row(mine.getView(), R.id.mypurchase_list, "求购天丝"), R.id.mypurchase_item_goodsstate)));
		click(detail.getView().findViewById(R.id.mdetail_back));

		backend.record("purchases", id).put("state", 3); // the moderator turns it down
		chooseFilter(mine.getView(), R.id.mypurchase_not_pass, R.id.mypurchase_list);
		clickRow(mine.getView(), R.id.mypurchase_list, "求购天丝");
		// For a rejected request the same detail button opens MyPurchaseReedit instead of the
		// offer list.
		click(fragment(main, MyPurchaseDetail.class).getView().findViewById(R.id.my_fabric_detail_button));
		MyPurchaseReedit reedit = fragment(main, MyPurchaseReedit.class);
		// The commit button becomes enabled only once the form has been filled from the server, so
		// typing before that could be overwritten.
		await("form filled", () -> reedit.getView().findViewById(R.id.my_fabric_reedit_commit).isEnabled());
		type(main, R.id.my_fabric_reedit_title, "求购天丝斜纹");
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_category));
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(GeneralClassify.class.getName(), picker.intent.getComponent().getClassName());
		// The category picker answers with result code 200. The picker's element is stored as
		// status and its accessory as assist, as the assertions below show.
		shadowOf(main).receiveResult(picker.intent, 200, new Intent().putExtra("technology", "斜纹")
				.putExtra("element", "天丝").putExtra("use", "衬衫").putExtra("accessory", ""));
		// Running the main looper lets the picker result reach the form before the picture button
		// is clicked.
		ShadowLooper.idleMainLooper();
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_addpic));
		pickPicture(main, Color.GREEN);
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_commit));
		await("saved", () -> "上传成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		Map<String, Object> saved = backend.record("purchases", id);
		assertEquals("求购天丝斜纹", saved.get("title"));
		assertEquals("斜纹", saved.get("technology"));
		assertEquals("天丝", saved.get("status"));
		assertEquals("", saved.get("assist"));
		// Two pictures are expected: the red one from publishPurchase at index 0 plus the green
		// one added here.
		assertEquals(2, ((Map<?, ?>) saved.get("pics")).size());
		click(fragment(main, MyPurchaseDetail.class).getView().findViewById(R.id.mdetail_back));

		// The "all" filter is chosen so that the renamed row can be found whatever its review
		// state.
		chooseFilter(mine.getView(), R.id.mypurchase_all, R.id.mypurchase_list);
		click(row(mine.getView(), R.id.mypurchase_list, "求购天丝斜纹").findViewById(R.id.mypurchase_delete));
		await("row gone", () -> row(mine.getView(), R.id.mypurchase_list, "求购天丝斜纹") == null);
		assertNull(backend.record("purchases", id));
	}

	/** A re-edit whose picture upload the server refuses closes the progress and says so. */
	@Test
	public void reeditUploadRefusedClosesProgressWithError() {
		reeditUploadThen(id -> api("api/deletepurchase?id=" + id)); // gone before its picture arrives
	}

	/** A re-edit whose picture upload meets a network error closes the progress and says so. */
	@Test
	public void reeditUploadNetworkErrorClosesProgressWithError() {
		reeditUploadThen(id -> cutNetwork());
	}

	/**
	 * Re-edits a record with a picture; once the backend holds the update, and before the app reads that answer,
	 * runs the step on its id; then expects the upload failure shown and the progress closed.
	 */
	private void reeditUploadThen(IntConsumer step) {
		int id = publishPurchase("求购天丝");
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		// openOverMine opens the re-edit form directly on the given id, skipping the list and
		// detail screens.
		MyPurchaseReedit reedit = openOverMine(main, new MyPurchaseReedit(), String.valueOf(id));
		reeditThenFailUpload(main, reedit, R.id.my_fabric_reedit_title, "求购天丝斜纹", "purchases", id, step);
		assertFalse(reedit.p.isShowing());
	}

	/** Publishes a purchase request of the seed user as ReleaseMinute's calls do, with one picture; returns its id. */
	static int publishPurchase(String title) {
		// idOf takes the new record's id from the API's reply; that same id then keys
		// backend.record("purchases", id).
		int id = idOf(api("api/publishpurchase?uid=1&title=" + encode(title) + "&quantity=2000&name=" + encode("王经理")
				+ "&tell=13800000001&openphone=1&content=" + encode("要现货") + "&technology=" + encode("平纹") + "&status="
				+ encode("全棉") + "&use=" + encode("衬衫") + "&assist=&address=" + encode("广州")));
		// The JPEG is sent URL-encoded in the query as picture index 0.
		api("api/publishpurchasepic?id=" + id + "&index=0&pic=" + encode(jpeg(Color.RED)));
		return id;
	}
}

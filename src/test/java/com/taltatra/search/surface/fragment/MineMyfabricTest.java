package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MineMyfabricTest extends AppTestCase {

	/** A fabric the app published: offline, detail, buy requests with delete, re-edit with a picture, delete. */
	@Test
	public void myFabricGoesOfflineShowsRequestsIsReeditedAndDeleted() {
		int id = publishSupply("府绸新品");
		// A buy request from user 3 on the new supply, to be listed and then deleted.
		api("api/buyfabric?id=" + id + "&uid=3&quantity=200&date=2024-07-01&name=" + encode("陈先生") + "&tell=13800000003");
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_lining));
		MineMyfabric mine = fragment(main, MineMyfabric.class);
		awaitText(main, "府绸新品");

		chooseFilter(mine.getView(), R.id.myfabric_check_pass, R.id.myfabric_list);
		CheckBox online = (CheckBox) row(mine.getView(), R.id.myfabric_list, "府绸新品")
				.findViewById(R.id.myfabrc_online_state);
		assertTrue(online.isChecked());
		click(online);
		// Going offline stores online as 2.
		await("offline", () -> number(backend.record("supplies", id).get("online")) == 2);

		clickRow(mine.getView(), R.id.myfabric_list, "府绸新品");
		MyFabricDetail detail = fragment(main, MyFabricDetail.class);
		awaitText(main, "平纹,全棉,衬衫,"); // the accessory was left unchosen
		assertEquals("1", text(detail.getView(), R.id.my_fabric_detail_quantity));
		// Source 1 shows as "现货".
		assertEquals("现货", text(detail.getView(), R.id.supply_detail_source));
		click(detail.getView().findViewById(R.id.my_fabric_detail_button));
		OrderList orders = fragment(main, OrderList.class);
		awaitText(main, "陈先生");
		click(row(orders.getView(), R.id.purchase_list_list, "陈先生").findViewById(R.id.purchase_info_delete));
		await("request gone", () -> row(orders.getView(), R.id.purchase_list_list, "陈先生") == null);
		// Buy requests point at their supply through sid, so this checks the backend as well as
		// the list.
		assertTrue(backend.table("orders").stream().noneMatch(o -> number(o.get("sid")) == id));
		click(orders.getView().findViewById(R.id.purchase_list_back));
		click(detail.getView().findViewById(R.id.mdetail_back));

		backend.record("supplies", id).put("state", 3); // the moderator turns it down
		chooseFilter(mine.getView(), R.id.myfabric_check_not_pass, R.id.myfabric_list);
		clickRow(mine.getView(), R.id.myfabric_list, "府绸新品");
		click(fragment(main, MyFabricDetail.class).getView().findViewById(R.id.my_fabric_detail_button));
		MyFabricReedit reedit = fragment(main, MyFabricReedit.class);
		// Commit is enabled only once the form holds the record. Typing earlier could be
		// overwritten.
		await("form filled", () -> reedit.getView().findViewById(R.id.my_fabric_reedit_commit).isEnabled());
		type(main, R.id.my_fabric_reedit_title, "府绸改版");
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_addpic));
		pickPicture(main, Color.BLUE);
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_commit));
		await("saved", () -> "上传成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		Map<String, Object> saved = backend.record("supplies", id);
		assertEquals("府绸改版", saved.get("title"));
		// The accessory left unchosen at publishing stays empty after the re-edit.
		assertEquals("", saved.get("accessory"));
		// A re-edit resets the state to 2.
		assertEquals(2, number(saved.get("state")));
		// The picture from publishSupply plus the blue one gives two.
		assertEquals(2, ((Map<?, ?>) saved.get("pics")).size());
		click(fragment(main, MyFabricDetail.class).getView().findViewById(R.id.mdetail_back));

		chooseFilter(mine.getView(), R.id.myfabric_all, R.id.myfabric_list);
		click(row(mine.getView(), R.id.myfabric_list, "府绸改版").findViewById(R.id.myfabric_delete));
		await("row gone", () -> row(mine.getView(), R.id.myfabric_list, "府绸改版") == null);
		assertNull(backend.record("supplies", id));
	}

	/** The filters list my fabrics by review state (all, in review, passed, not passed); passed rows get the toggle. */
	@Test
	public void filtersListMyFabricsByReviewState() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_lining));
		View mine = fragment(main, MineMyfabric.class).getView();
		awaitText(main, "全棉平纹府绸");
		// The seed user's fabrics cover every review state, and two of them are passed.
		assertEquals(List.of("提花蕾丝面料", "涤棉针织汗布", "水洗牛仔布", "全棉平纹府绸"), titles(mine));
		assertEquals("审核不通过", text(row(mine, R.id.myfabric_list, "提花蕾丝面料"), R.id.myfabric_state));
		// Under the all filter even a passed row has no online toggle. It appears only under the
		// passed filter, as checked below.
		assertNull(row(mine, R.id.myfabric_list, "全棉平纹府绸").findViewById(R.id.myfabrc_online_state));

		chooseFilter(mine, R.id.myfabric_checking, R.id.myfabric_list);
		assertEquals(List.of("涤棉针织汗布"), titles(mine));
		assertEquals("审核中", text(row(mine, R.id.myfabric_list, "涤棉针织汗布"), R.id.myfabric_state));
		chooseFilter(mine, R.id.myfabric_check_pass, R.id.myfabric_list);
		assertEquals(List.of("水洗牛仔布", "全棉平纹府绸"), titles(mine));
		assertTrue(((CheckBox) row(mine, R.id.myfabric_list, "水洗牛仔布").findViewById(R.id.myfabrc_online_state))
				.isChecked());
		chooseFilter(mine, R.id.myfabric_check_not_pass, R.id.myfabric_list);
		assertEquals(List.of("提花蕾丝面料"), titles(mine));
	}

	/** A filter tapped while the list still loads gets its own rows, not the earlier filter's. */
	@Test
	public void filterTappedWhileLoadingListsItsOwnRows() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_lining));
		View mine = fragment(main, MineMyfabric.class).getView();
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.myfabric_list);
		// The first load must finish so that both taps below start from an idle list.
		await("list idle", () -> !list.isRefreshing());
		// performClick rather than click, so nothing settles between the taps and the second one
		// lands while the passed rows load.
		mine.findViewById(R.id.myfabric_check_pass).performClick();
		mine.findViewById(R.id.myfabric_checking).performClick(); // while the passed ones load
		await("list loaded", () -> !list.isRefreshing());
		// Lets any late answer for the passed filter arrive, so it would show up here if it
		// overwrote the rows.
		settle();
		assertEquals(List.of("涤棉针织汗布"), titles(mine));
	}

	/** A re-edit whose picture upload the server refuses closes the progress and says so. */
	@Test
	public void reeditUploadRefusedClosesProgressWithError() {
		reeditUploadThen(id -> api("api/deletesupply?id=" + id)); // gone before its picture arrives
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
		int id = publishSupply("府绸新品");
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		MyFabricReedit reedit = openOverMine(main, new MyFabricReedit(), String.valueOf(id));
		reeditThenFailUpload(main, reedit, R.id.my_fabric_reedit_title, "府绸改版", "supplies", id, step);
		assertFalse(reedit.p.isShowing());
	}

	private static List<String> titles(View mine) {
		List<String> titles = new ArrayList<>();
		// Only laid-out children are read, and rows without a title view are skipped.
		ListView list = laidOut(mine, R.id.myfabric_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.myfabric_title);
			if (title != null) {
				titles.add(((TextView) title).getText().toString());
			}
		}
		return titles;
	}

	/** Publishes a supply of the seed user as PublishDetail's calls do, accessory unchosen, with one picture. */
	private static int publishSupply(String title) {
		int id = idOf(api("api/supplys?title=" + encode(title) + "&quantity=100&price=12&source=1&sell=1&name="
				+ encode("王经理") + "&tell=13800000001&content=" + encode("新到") + "&technology=" + encode("平纹") + "&element="
				+ encode("全棉") + "&use=" + encode("衬衫") + "&accessory=&uid=1"));
		// The picture goes into index 0, so the re-edit's picture is the second.
		api("api/supplypic?id=" + id + "&index=0&pic=" + encode(jpeg(Color.RED)));
		return id;
	}
}

package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.util.Map;
import java.util.function.IntConsumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MineMyTopicTest extends AppTestCase {

	/** A topic the app posted: listed as passed, re-edited with its type and a picture, deleted from its detail. */
	@Test
	public void myTopicIsReeditedAndDeletedFromItsDetail() {
		// Type 3 is listed as "加工服务".
		int id = idOf(api("api/publishtopic?uid=1&type=3&content=" + encode("小批量可做") + "&title=" + encode("承接绣花加工")
				+ "&address=Gougzhou"));
		// This picture goes into index 1.
		api("api/publishtopicpic?pic=" + encode(jpeg(Color.RED)) + "&id=" + id + "&index=1");
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_topic));
		MineMyTopic mine = fragment(main, MineMyTopic.class);
		chooseFilter(mine.getView(), R.id.mytopic_check_pass, R.id.mytopic_list);
		assertEquals("加工服务", text(row(mine.getView(), R.id.mytopic_list, "承接绣花加工"), R.id.mytalk_class));

		backend.record("topics", id).put("state", 3); // the moderator turns it down
		chooseFilter(mine.getView(), R.id.mytopic_check_not_pass, R.id.mytopic_list);
		clickRow(mine.getView(), R.id.mytopic_list, "承接绣花加工");
		View detail = fragment(main, MyTopicDetail.class).getView();
		assertEquals("审核不通过", text(detail, R.id.mytopic_state));
		click(detail.findViewById(R.id.mytopic_btn));
		MyTopicReedit reedit = fragment(main, MyTopicReedit.class);
		await("form ready", () -> reedit.getView().findViewById(R.id.my_fabric_reedit_commit).isEnabled());
		assertEquals("加工服务", text(reedit.getView(), R.id.my_topic_reedit_category));
		type(main, R.id.my_topic_reedit_title, "承接绣花印花");
		click(reedit.getView().findViewById(R.id.my_topic_reedit_category));
		// The logistics choice is saved as type 5 and shown as "物流中心".
		click(latestPopup().getContentView().findViewById(R.id.topic_type_logistics));
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_addpic));
		pickPicture(main, Color.YELLOW);
		click(reedit.getView().findViewById(R.id.my_fabric_reedit_commit));
		await("saved", () -> "上传成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		Map<String, Object> saved = backend.record("topics", id);
		assertEquals("承接绣花印花", saved.get("title"));
		assertEquals(5, number(saved.get("type")));
		// The re-edit resets the state to 2, so the topic leaves the not-passed list, which is
		// awaited below.
		assertEquals(2, number(saved.get("state")));
		assertEquals(2, ((Map<?, ?>) saved.get("pics")).size());
		// The open detail shows the new title and type without being reopened.
		assertEquals("承接绣花印花", text(detail, R.id.mytopic_title));
		assertEquals("物流中心", text(detail, R.id.mytopic_class));
		// The old title's row disappears once the not-passed list refreshes after the save.
		await("list refreshed", () -> row(mine.getView(), R.id.mytopic_list, "承接绣花加工") == null);

		click(detail.findViewById(R.id.mytopic_delete));
		await("detail closed", () -> fragment(main, MyTopicDetail.class) == null);
		assertNull(backend.record("topics", id));
	}

	/** A re-edit whose picture upload the server refuses closes the progress and says so. */
	@Test
	public void reeditUploadRefusedClosesProgressWithError() {
		reeditUploadThen(id -> api("api/deletetopic?id=" + id)); // gone before its picture arrives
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
		// No picture is published here, so the only upload is the one the re-edit adds.
		int id = idOf(api("api/publishtopic?uid=1&type=3&content=" + encode("小批量可做") + "&title=" + encode("承接绣花加工")
				+ "&address=Gougzhou"));
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		// Opening the mine tab provides the mine_container that hosts the fragment added below.
		click(main.findViewById(R.id.main_navigation_mine));
		MyTopicReedit reedit = new MyTopicReedit();
		Bundle args = new Bundle();
		// The arguments stand in for the detail page's, and they must match the published record
		// for the form to fill.
		args.putString(MyTopicReedit.ARGUMENT_ID, String.valueOf(id));
		args.putString(MyTopicReedit.ARGUMENT_TITLE, "承接绣花加工");
		args.putString(MyTopicReedit.ARGUMENT_CATEGORY, "加工服务");
		args.putString(MyTopicReedit.ARGUMENT_CONTENT, "小批量可做");
		reedit.setArguments(args);
		main.addFragment(reedit, R.id.mine_container, MyTopicReedit.class.getName());
		reeditThenFailUpload(main, reedit, R.id.my_topic_reedit_title, "承接绣花印花", "topics", id, step);
		assertFalse(reedit.p.isShowing());
	}

	/** My topics page by pull-up; a filter chosen after that loads its page 0 anew; a row's delete removes the topic. */
	@Test
	public void myTopicsPageThenFilterStartsAtPageZeroAndRowDeletes() {
		// Eleven new topics fill page 0 with 10 rows. Pulling up loads page 1, which brings the
		// list to 14.
		for (int i = 1; i <= 11; i++) {
			api("api/publishtopic?uid=1&type=1&content=x&title=" + encode("话题" + i) + "&address=Gougzhou");
		}
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_mine));
		click(main.findViewById(R.id.mine_topic));
		View mine = fragment(main, MineMyTopic.class).getView();
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.mytopic_list);
		// The newest topic comes first, so "话题11" is on page 0.
		awaitText(main, "话题11");
		assertEquals(10, rowCount(list));
		pull(list, true);
		await("page 1", () -> rowCount(list) == 14);

		chooseFilter(mine, R.id.mytopic_check_pass, R.id.mytopic_list);
		// A filter chosen after paging reloads page 0 and does not append, hence 10 rows again.
		assertEquals(10, rowCount(list));
		// Freshly published topics are listed as passed.
		assertEquals("审核通过", text(row(mine, R.id.mytopic_list, "话题11"), R.id.mytalk_state));
		click(row(mine, R.id.mytopic_list, "话题11").findViewById(R.id.mytalk_delete));
		await("row gone", () -> row(mine, R.id.mytopic_list, "话题11") == null);
		// The row is removed in place, leaving 9 without a reload.
		assertEquals(9, rowCount(list));
		assertTrue(backend.table("topics").stream().noneMatch(t -> "话题11".equals(t.get("title"))));
	}
}

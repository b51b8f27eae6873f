package com.taltatra.search.surface.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.PopupWindow;

import com.taltatra.search.AppTestCase;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AroundTopicTest extends AppTestCase {

	/** Post a topic with its type, title, content and two pictures; TopicOk shows and it is listed around. */
	@Test
	public void postTopicWithTypeAndPictures() {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		click(main.findViewById(R.id.supply_around));
		click(main.findViewById(R.id.around_publisharticle));

		click(main.findViewById(R.id.topic_type));
		PopupWindow types = latestPopup();
		assertTrue(types.isShowing());
		click(types.getContentView().findViewById(R.id.topic_type_logistics));
		// Picking an entry puts its label on the type field and closes the popup.
		assertEquals("物流中心", text(main, R.id.topic_type));
		assertFalse(types.isShowing());
		type(main, R.id.topic_title, "柯桥到广州整车");
		type(main, R.id.topic_content, "周三发车，还有半车空位。");
		click(main.findViewById(R.id.add_topic_pic));
		pickPicture(main, Color.GREEN);
		click(main.findViewById(R.id.add_topic_pic));
		pickPicture(main, Color.YELLOW);
		click(main.findViewById(R.id.publish_topic));
		awaitText(main, "话题发布成功");

		List<Map<String, Object>> topics = backend.table("topics");
		Map<String, Object> topic = topics.get(topics.size() - 1);
		assertEquals(1, topic.get("uid"));
		// The logistics entry is stored as type 5.
		assertEquals(5, topic.get("type"));
		assertEquals("柯桥到广州整车", topic.get("title"));
		assertEquals("周三发车，还有半车空位。", topic.get("content"));
		assertEquals("[0, 1]", ((Map<?, ?>) topic.get("pics")).keySet().toString()); // sent as indexes 1 and 2

		click(main.findViewById(R.id.finish_ok));
		// finish_ok closes TopicOk and the posting form together.
		assertNull(fragment(main, TopicOk.class));
		assertNull(fragment(main, AroundTopic.class));
		click(main.findViewById(R.id.rg2_center));
		awaitText(main, "柯桥到广州整车");
	}

	/** A picture upload answered with an error code ends with a message and the progress dialog closed. */
	@Test
	public void refusedPictureUploadEndsWithMessage() {
		topicUploadThen(id -> api("api/deletetopic?id=" + id)); // the picture then gets 500
	}

	/** A picture upload that meets a network error ends with a message and the progress dialog closed. */
	@Test
	public void pictureUploadNetworkErrorEndsWithMessage() {
		// The same flow as the 500 case, failing on the network instead.
		topicUploadThen(id -> cutNetwork());
	}

	/**
	 * Posts a topic with a picture; once the backend holds the topic, and before the app reads that answer, runs
	 * the step on its id; then expects the upload failure shown and the progress dialog closed.
	 */
	private void topicUploadThen(Consumer<Object> step) {
		ViewPagerNavigationActivity main = logIn(SEED_PHONE, SEED_PASSWORD);
		click(main.findViewById(R.id.main_navigation_supply));
		click(main.findViewById(R.id.supply_around));
		click(main.findViewById(R.id.around_publisharticle));
		type(main, R.id.topic_title, "求拼车");
		click(main.findViewById(R.id.add_topic_pic));
		pickPicture(main, Color.GREEN);
		// Count before the click: the new topic will sit at this index.
		int topics = backend.table("topics").size();
		main.findViewById(R.id.publish_topic).performClick(); // no looper run: the answer waits
		// Wait on the backend without running the main looper, so the app has not read the answer
		// when the step runs.
		awaitBeforeDelivery("the topic stored", () -> backend.table("topics").size() > topics);
		step.accept(backend.table("topics").get(topics).get("id"));
		await("the failure shown", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog must close on failure too, not only on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

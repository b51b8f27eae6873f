/*
 * Drives HttpUtils.HTTP against the local backend. errorOf sends a request that must fail, waits
 * for onError and checks that it ran on the main looper's thread. The cancel test waits until a
 * tagged reply is queued for delivery on the main looper, then cancels by tag. It checks that only
 * a later untagged request reaches its listener.
 */
package com.taltatra.search.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taltatra.search.AppTestCase;
import com.taltatra.search.bean.ResultBean;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class HttpUtilsTest extends AppTestCase {

	/** A refused connection, a non-2xx reply and a reply that is not JSON each reach onError on the main thread. */
	@Test
	public void failuresReachOnErrorOnTheMainThread() throws Exception {
		// Binding port 0 gets a free ephemeral port; closing the socket at once leaves nothing
		// listening there, so connecting is refused.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Exception refused = errorOf("http://127.0.0.1:" + closedPort + "/clothing/api/login?phone=1&password=1");
		assertTrue(refused instanceof VolleyError);
		assertTrue(refused.getCause() instanceof ConnectException);

		// The backend answers unknown api names with 404, which arrives as a VolleyError carrying
		// the network response.
		Exception notFound = errorOf(API + "api/nosuchcall");
		assertTrue(notFound instanceof VolleyError);
		assertEquals(404, ((VolleyError) notFound).networkResponse.statusCode);

		// The backend serves this stored picture with status 200, so the failure comes from JSON
		// parsing rather than from Volley.
		assertTrue(errorOf("http://www.server.example/clothing/seed/avatar1.jpg") instanceof JSONException);
	}

	/** cancleRequest(tag) stops a tagged request whose answer is on its way; an untagged one still arrives. */
	@Test
	public void cancellingByTagDropsOnlyTheTaggedRequest() throws Exception {
		Object tag = new Object();
		AtomicReference<Object> tagged = new AtomicReference<>();
		AtomicReference<String> other = new AtomicReference<>();
		HttpUtils.HTTP.addRequest(new StringRequest(API + "api/homepager", tagged::set, tagged::set).setTag(tag));
		long end = System.currentTimeMillis() + 20000;
		// Polls for up to 20 seconds until the main looper has a pending message, which means the
		// reply has arrived and its delivery is queued but not yet run.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Cancelling before the queued delivery runs means neither listener of the tagged request
		// is called.
		HttpUtils.HTTP.cancleRequest(tag);
		HttpUtils.HTTP.addRequest(new StringRequest(API + "api/homepager", other::set, e -> fail(e.toString())));
		await("the untagged reply", () -> other.get() != null);
		assertTrue(other.get().contains("items"));
		// Both the success and error listeners of the tagged request write into tagged, so null
		// shows neither was called.
		assertNull(tagged.get());
	}

	private static Exception errorOf(String url) {
		AtomicReference<Exception> error = new AtomicReference<>();
		AtomicReference<Thread> thread = new AtomicReference<>();
		HttpUtils.HTTP.doJsonConnection(url, new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
			@Override
			public void onResponse(ResultBean bean) {
				fail("answered with code " + bean.getCode());
			}

			@Override
			public void onError(Exception e) {
				thread.set(Thread.currentThread());
				error.set(e);
			}
		});
		await("onError for " + url, () -> error.get() != null);
		// Replies must be handed to the listener on the main thread, not on a network thread.
		assertSame(Looper.getMainLooper().getThread(), thread.get());
		return error.get();
	}
}

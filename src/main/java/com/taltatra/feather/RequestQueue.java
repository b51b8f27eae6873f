package com.taltatra.feather;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests as GETs over HttpURLConnection on a small pool of worker threads and delivers
 * results and errors on the main looper. Requests are sent once: no retries, since the app's GETs
 * are not idempotent.
 */
public class RequestQueue {

	private static final int THREADS = 4;

	private static final int CONNECT_TIMEOUT_MS = 15000;

	private static final int READ_TIMEOUT_MS = 60000;

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ExecutorService workers = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "feather-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	public <T> Request<T> add(final Request<T> request) {
		current.add(request);
		workers.execute(new Runnable() {
			@Override
			public void run() {
				perform(request);
			}
		});
		return request;
	}

	/** Cancels every queued or running request whose tag is this object. */
	public void cancelAll(Object tag) {
		for (Request<?> request : current) {
			if (tag != null && request.getTag() == tag) {
				request.cancel();
			}
		}
	}

	private <T> void perform(final Request<T> request) {
		if (request.isCanceled()) {
			current.remove(request);
			return;
		}
		T result = null;
		VolleyError error = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setUseCaches(false);
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				error = new VolleyError("HTTP " + status + " for " + request.getUrl());
			} else {
				InputStream in = conn.getInputStream();
				try {
					result = request.parseResponse(readAll(in), charsetOf(conn.getContentType()));
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			error = new VolleyError(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		final T delivered = result;
		final VolleyError failure = error;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				current.remove(request);
				if (request.isCanceled()) {
					return;
				}
				if (failure != null) {
					request.deliverError(failure);
				} else {
					request.deliverResponse(delivered);
				}
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The charset named in a Content-Type header, or UTF-8 when none (or an unknown one) is named. */
	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
					try {
						return Charset.forName(pair[1].trim().replace("\"", ""));
					} catch (IllegalArgumentException e) {
						return UTF_8;
					}
				}
			}
		}
		return UTF_8;
	}
}

package com.taltatra.feather;

import java.nio.charset.Charset;

/**
 * A GET request for a URL. Subclasses turn the reply body into T and hand it to their listener.
 */
public abstract class Request<T> {

	private final String url;

	private final Response.ErrorListener errorListener;

	private Object tag;

	private volatile boolean canceled;

	public Request(String url, Response.ErrorListener errorListener) {
		this.url = url;
		this.errorListener = errorListener;
	}

	public String getUrl() {
		return url;
	}

	/** Marks the request so that {@link RequestQueue#cancelAll(Object)} can find it. */
	public Request<?> setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public Object getTag() {
		return tag;
	}

	/** A cancelled request delivers nothing. */
	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Turns the reply body into the result; runs on a worker thread. */
	protected abstract T parseResponse(byte[] data, Charset charset);

	/** Hands the result to the listener; runs on the main thread. */
	protected abstract void deliverResponse(T response);

	/** Hands the failure to the error listener; runs on the main thread. */
	protected void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}

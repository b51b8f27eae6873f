package com.taltatra.feather;

/**
 * Holds the callback interfaces a request delivers to, always on the main thread.
 */
public final class Response {

	private Response() {
	}

	/** Called with the parsed body of a successful reply. */
	public interface Listener<T> {
		void onResponse(T response);
	}

	/** Called when the request failed. */
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}

package com.taltatra.feather;

/**
 * A failed request: an IO failure or a reply whose status is not 2xx.
 */
public class VolleyError extends Exception {

	private static final long serialVersionUID = 1L;

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}

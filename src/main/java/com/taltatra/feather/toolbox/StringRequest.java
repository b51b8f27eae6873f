package com.taltatra.feather.toolbox;

import com.taltatra.feather.Request;
import com.taltatra.feather.Response;

import java.nio.charset.Charset;

/**
 * A GET whose reply body is delivered as text.
 */
public class StringRequest extends Request<String> {

	private final Response.Listener<String> listener;

	public StringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, errorListener);
		this.listener = listener;
	}

	@Override
	protected String parseResponse(byte[] data, Charset charset) {
		return new String(data, charset);
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}

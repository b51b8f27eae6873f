package com.taltatra.search.utils;

import java.util.regex.Pattern;

/**
 * Checks of form input.
 */
public class RegUtils {

	/** An 11-digit mobile number starting with 1. */
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");

	/** Any non-empty text without spaces. */
	private static final Pattern PASSWORD = Pattern.compile("\\S+");

	/** A whole number above zero. */
	private static final Pattern QUANTITY = Pattern.compile("[1-9]\\d*");

	/** An amount above zero with at most two decimals. */
	private static final Pattern PRICE = Pattern.compile("(0|[1-9]\\d*)(\\.\\d{1,2})?");

	public static boolean isPhone(String text) {
		// matches() needs the whole text to fit, so "13800000001" passes and "+8613800000001" does
		// not.
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean isPassword(String text) {
		// The empty string and any text holding a space fail.
		return text != null && PASSWORD.matcher(text).matches();
	}

	public static boolean isQuantity(String text) {
		// A leading zero fails, so "0" and "05" are rejected.
		return text != null && QUANTITY.matcher(text).matches();
	}

	public static boolean isPrice(String text) {
		// The pattern accepts "0" and "0.00"; the parse rejects them. "0.05" passes, while "1."
		// and "01" fail.
		return text != null && PRICE.matcher(text).matches() && Double.parseDouble(text) > 0;
	}
}

package com.taltatra.search.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegUtilsTest {

	/** A phone is 11 digits starting with 1; a password is any text without spaces. */
	@Test
	public void phoneAndPasswordChecks() {
		assertTrue(RegUtils.isPhone("13800000001"));
		// 10 and 12 digits both fail. Only exactly 11 digits pass.
		assertFalse(RegUtils.isPhone("1380000000"));
		assertFalse(RegUtils.isPhone("138000000012"));
		assertFalse(RegUtils.isPhone("23800000001"));
		assertFalse(RegUtils.isPhone("1380000000a"));
		assertTrue(RegUtils.isPassword("a1!"));
		// An empty password fails, while any text without spaces passes.
		assertFalse(RegUtils.isPassword(""));
		assertFalse(RegUtils.isPassword("abc 123"));
	}
}

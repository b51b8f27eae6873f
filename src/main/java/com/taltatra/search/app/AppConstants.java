/*
 * Holds app-wide constants; each WX value is stored as Object and cast to whatever type the caller
 * expects.
 */
package com.taltatra.search.app;

public class AppConstants {

	public static enum WX {
		APPID("YOUR_WX_APP_ID"), ;

		WX(Object value) {
			this.value = value;
		}

		private Object value;

		@SuppressWarnings("unchecked")
		public <T> T getValue() {
			return (T) value;
		}

		@SuppressWarnings("unchecked")
		public <T> T getValue(Class<T> clz) {
			return (T) value;
		}
	}

}

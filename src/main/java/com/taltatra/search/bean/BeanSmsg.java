package com.taltatra.search.bean;

/**
 * One system message (api/msglist): when it came and how many purchase requests it reports.
 */
public class BeanSmsg {
	private String time;
	/**
	 * A count held as text; parse it before any arithmetic.
	 */
	private String quantity;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

}

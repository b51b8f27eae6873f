/*
 * Holds one of the user's purchase requests: id and state as ints, the rest as strings, all stored
 * and returned unchanged.
 */
package com.taltatra.search.bean;

/**
 * One of the user's own purchase requests. goodState "1" means still seeking; quantity counts offers received.
 */
public class MyPurchaseBean {
	private int id;
	private String cover;
	private String title;
	/**
	 * goodState is text while state is an int, so the first is compared with the string "1" and
	 * the second numerically.
	 */
	private String goodState;
	/**
	 * quantity is a string count; parse it before arithmetic and expect null if it was never set.
	 */
	private String quantity;
	private String time;
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoodState() {
		return goodState;
	}

	public void setGoodState(String goodState) {
		this.goodState = goodState;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}

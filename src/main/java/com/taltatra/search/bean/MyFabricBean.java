package com.taltatra.search.bean;

/**
 * One of the user's own supplies. state 1 in review / 2 passed / else not passed; onlineState 1 up / 2 down.
 */
public class MyFabricBean {
	/**
	 * An int, while the purchase list beans hold string ids.
	 */
	private int id;
	private String cover;
	private String title;
	private String quantity;
	private String time;
	/**
	 * An int flag, unlike the string flags of the list beans. Only 2 counts as passed.
	 */
	private int state;
	/**
	 * Only 1 (up) and 2 (down) are named; no other value is handled as either.
	 */
	private int onlineState;
	/**
	 * Not sent by the server: the list stamps it with the filter the row was loaded under.
	 */
	private int showStyle;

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

	public int getOnlineState() {
		return onlineState;
	}

	public void setOnlineState(int onlineState) {
		this.onlineState = onlineState;
	}

	public int getShowStyle() {
		return showStyle;
	}

	public void setShowStyle(int showStyle) {
		this.showStyle = showStyle;
	}

}

/*
 * Holds one purchase request row as seven strings for list display. Setters store values unchanged
 * and getters return them, so unset fields read as null and nothing here checks formats.
 */
package com.taltatra.search.bean;

/**
 * One purchase request row, used by the home list and the purchase request list.
 */
public class HomeListPurchaseBean {
	private String id;
	private String cover;
	private String title;
	private String address;
	private String date;
	/**
	 * number is a string like every other field, so a caller that needs arithmetic must parse it
	 * and handle a null or non-numeric value.
	 */
	private String number;
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}

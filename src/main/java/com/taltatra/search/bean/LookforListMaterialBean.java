/*
 * Holds one look-for list fabric row as seven strings, stored and returned unchanged; unset fields
 * read as null.
 */
package com.taltatra.search.bean;

/**
 * One fabric row of the look-for list. sell "1" hot / "2" low; state "1" in stock.
 */
public class LookforListMaterialBean {
	private String id;
	private String cover;
	private String title;
	private String address;
	private String date;
	/**
	 * sell and state are text codes, so tests must compare strings such as "1" and "2"; a null
	 * sell matches neither hot nor low.
	 */
	private String sell;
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

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}

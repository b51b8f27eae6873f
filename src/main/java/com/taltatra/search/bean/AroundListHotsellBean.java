/*
 * Holds one around-list topic as seven strings. Each setter stores the given value unchanged and
 * each getter returns it, with no parsing, defaults or checks, so any field never set reads as
 * null.
 */
package com.taltatra.search.bean;

/**
 * One topic row of the around list (api/around).
 */
public class AroundListHotsellBean {
	private String id;
	/**
	 * uid is not read by AroundListAdapter, which shows only category, title, content, date and
	 * address.
	 */
	private String uid;
	private String category;
	private String date;
	private String address;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

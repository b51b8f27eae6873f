/*
 * Holds one hot-selling fabric row as six strings, stored and returned unchanged; unset fields
 * read as null.
 */
package com.taltatra.search.bean;

/**
 * One hot-selling fabric row. source "1" means in stock.
 */
public class HotSellItemBean {
	private String id;
	private String image;
	private String title;
	/**
	 * Stored as a string, so a check for in stock must compare against the text "1", not the
	 * number 1, and a null value matches nothing.
	 */
	private String source;
	private String addtime;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}

/*
 * Holds a published supply's detail: ten strings plus an array of picture paths, each stored and
 * returned unchanged, so unset strings read as null.
 */
package com.taltatra.search.bean;

/**
 * Detail of a published supply (api/supplydetail). images may be null.
 */
public class SupplyDetailBean {
	private String title;
	private String category;
	/**
	 * price and quantity are text, so they keep the reply's format; parse them before arithmetic
	 * and expect null.
	 */
	private String price;
	private String quantity;
	private String source;
	private String date;
	private String address;
	private String name;
	private String tell;
	private String content;
	/**
	 * Callers must check this for null before looping over it, because a for-each over a null
	 * array throws NullPointerException.
	 */
	private String[] images;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
	 * up here too.
	 */
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

}

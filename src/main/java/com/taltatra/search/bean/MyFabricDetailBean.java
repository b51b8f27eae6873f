/*
 * Holds the detail of one of the user's supplies: nine strings plus an array of picture paths,
 * each stored and returned unchanged.
 */
package com.taltatra.search.bean;

/**
 * Detail of one of the user's own supplies. category is "technology,element,use,accessory".
 */
public class MyFabricDetailBean {
	private String title;
	/**
	 * One comma-joined string. A caller that needs the four parts must split it and cope with
	 * fewer parts or a null value.
	 */
	private String category;
	private String price;
	private String quantity;
	private String source;
	private String sell;
	private String name;
	private String tell;
	private String content;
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

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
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
	 * Returns the stored array itself, not a copy, so changing its elements changes this bean; it
	 * is null if never set.
	 */
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

}

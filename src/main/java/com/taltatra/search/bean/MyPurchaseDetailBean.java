/*
 * Holds a purchase request's detail as seven strings plus an array of picture paths. NeedPaticular
 * reads every field to fill its text views and its picture pager.
 */
package com.taltatra.search.bean;

/**
 * Detail of a purchase request (api/mypurchasedetail, api/purinfo). goodState "1" means still seeking.
 */
public class MyPurchaseDetailBean {
	private String title;
	private String category;
	private String quantity;
	/**
	 * NeedPaticular shows seeking only for the exact string "1"; null or any other value is shown
	 * as completed.
	 */
	private String goodState;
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

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getGoodState() {
		return goodState;
	}

	public void setGoodState(String goodState) {
		this.goodState = goodState;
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
	 * Returns the stored array itself, not a copy. It may be null, which NeedPaticular checks
	 * before building its pictures.
	 */
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

}

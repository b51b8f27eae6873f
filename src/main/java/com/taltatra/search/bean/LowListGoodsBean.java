package com.taltatra.search.bean;

/**
 * One low-price fabric row. source "1" means in stock.
 */
public class LowListGoodsBean {
	/**
	 * Cover picture path; the list reads this field directly.
	 */
	public String images;
	private String id;
	private String title;
	private String source;
	private String addtime;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

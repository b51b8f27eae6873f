package com.taltatra.search.bean;

/**
 * One picture of a pager: the home banner (api/homepager) or a detail page's pictures.
 */
public class HomePagerBean {
	private int type;
	private String url;

	public HomePagerBean() {
	}

	public HomePagerBean(int type, String url) {
		this.type = type;
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

package com.taltatra.search.bean;

/**
 * One picture of a pager: the home banner (api/homepager) or a detail page's pictures. The callers'
 * picture type is not kept: nothing reads it.
 */
public class HomePagerBean {
	private String url;

	public HomePagerBean() {
	}

	/**
	 * type is accepted so callers can pass it, then dropped.
	 */
	public HomePagerBean(int type, String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

/*
 * Holds one merchant search result as four strings. SearchListAdapter puts the image host before
 * cover and shows name, main and address as given.
 */
package com.taltatra.search.bean;

/**
 * One merchant in the search results.
 */
public class SearchListShoperBean {
	/**
	 * A null cover still gets the host put before it, since string concatenation turns null into
	 * the text "null".
	 */
	private String cover;
	private String name;
	private String main;
	private String address;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}

package com.taltatra.search.bean;

/**
 * One fabric in the home grid; cover is a picture path relative to the image host.
 */
public class HomeListFrabricBean {
	private int id;
	/**
	 * Relative path only. Callers must prepend the image host before loading it.
	 */
	private String cover;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

}

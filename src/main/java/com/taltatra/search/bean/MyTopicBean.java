/*
 * Holds one of the user's topics: id and state as ints, and time, title, content and category as
 * strings, all stored and returned unchanged.
 */
package com.taltatra.search.bean;

/**
 * One of the user's own topics. state 1 in review / 2 passed / else not passed.
 */
public class MyTopicBean {
	private int id;
	/**
	 * An int left unset reads 0. That falls in the else branch of the state codes, so such a topic
	 * shows as not passed.
	 */
	private int state;
	private String time;
	private String title;
	private String content;
	private String category;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}

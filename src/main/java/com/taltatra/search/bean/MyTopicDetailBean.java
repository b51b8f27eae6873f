package com.taltatra.search.bean;

/**
 * Pictures of one of the user's own topics.
 */
public class MyTopicDetailBean {
	/**
	 * The getter returns this array itself, not a copy.
	 */
	private String[] images;

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

}

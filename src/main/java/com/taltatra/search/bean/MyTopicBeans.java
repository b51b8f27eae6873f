/*
 * Wraps a list of MyTopicBean items in one field, which is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class MyTopicBeans {
	ArrayList<MyTopicBean> items;

	public ArrayList<MyTopicBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<MyTopicBean> items) {
		this.items = items;
	}

}

/*
 * Wraps a list of SearchListShoperBean items; the list stays null until it is set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class SearchListShoperBeans {
	ArrayList<SearchListShoperBean> items;

	public ArrayList<SearchListShoperBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<SearchListShoperBean> items) {
		this.items = items;
	}

}

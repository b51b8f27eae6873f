/*
 * Wraps a list of AroundListHotsellBean items; the list stays null until it is set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class AroundListHotsellBeans {
	ArrayList<AroundListHotsellBean> items;

	public ArrayList<AroundListHotsellBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<AroundListHotsellBean> items) {
		this.items = items;
	}

}

/*
 * Wraps a list of MyFabricBean items in one field, which is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class MyFabricBeans {

	ArrayList<MyFabricBean> items;

	public ArrayList<MyFabricBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<MyFabricBean> items) {
		this.items = items;
	}
}

/*
 * Wraps a list of HomeListFrabricBean items; the list stays null until it is set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class HomeListFabricBeans {

	private ArrayList<HomeListFrabricBean> items;

	public ArrayList<HomeListFrabricBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<HomeListFrabricBean> items) {
		this.items = items;
	}

}

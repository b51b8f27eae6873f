/*
 * Wraps a list of HomePagerBean items, and the list is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class HomePagerBeans {
	private ArrayList<HomePagerBean> items;

	public ArrayList<HomePagerBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<HomePagerBean> items) {
		this.items = items;
	}

	
}

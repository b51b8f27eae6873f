/*
 * Wraps a list of HomeListPurchaseBean items; the list stays null until it is set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class HomeListPurchaseBeans {
	private ArrayList<HomeListPurchaseBean> items;

	public ArrayList<HomeListPurchaseBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<HomeListPurchaseBean> items) {
		this.items = items;
	}

}

/*
 * Wraps a list of MyPurchaseBean items, and the list is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class MyPurchaseBeans {
	ArrayList<MyPurchaseBean> items;

	public ArrayList<MyPurchaseBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<MyPurchaseBean> items) {
		this.items = items;
	}
}

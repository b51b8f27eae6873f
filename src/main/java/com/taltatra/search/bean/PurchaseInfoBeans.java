/*
 * Wraps a list of PurchaseInfoBean items, and the list is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class PurchaseInfoBeans {
	private ArrayList<PurchaseInfoBean> items;

	public ArrayList<PurchaseInfoBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<PurchaseInfoBean> items) {
		this.items = items;
	}

}

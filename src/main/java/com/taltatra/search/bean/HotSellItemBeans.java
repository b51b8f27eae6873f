/*
 * Wraps a list of HotSellItemBean items, and the list is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class HotSellItemBeans {

	ArrayList<HotSellItemBean> items;

	public ArrayList<HotSellItemBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<HotSellItemBean> items) {
		this.items = items;
	}

}

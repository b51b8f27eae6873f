/*
 * Wraps a list of LowListGoodsBean items; the list stays null until it is set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class LowListGoodsBeans {
	private ArrayList<LowListGoodsBean> items;

	public ArrayList<LowListGoodsBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<LowListGoodsBean> items) {
		this.items = items;
	}

	
}

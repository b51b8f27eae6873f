/*
 * Wraps a list of OfferInfoBean items, and the list is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class OfferInfoBeans {
	private ArrayList<OfferInfoBean> items;

	public ArrayList<OfferInfoBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<OfferInfoBean> items) {
		this.items = items;
	}

}

/*
 * Wraps a list of BeanSmsg items in one field, which is null until set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class BeanSmgl {
	private ArrayList<BeanSmsg> items;

	public ArrayList<BeanSmsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<BeanSmsg> items) {
		this.items = items;
	}

	
}

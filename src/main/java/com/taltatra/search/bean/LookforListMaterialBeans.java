/*
 * Wraps a list of LookforListMaterialBean items; the list stays null until it is set.
 */
package com.taltatra.search.bean;

import java.util.ArrayList;

public class LookforListMaterialBeans {
	
	ArrayList<LookforListMaterialBean> items;

	public ArrayList<LookforListMaterialBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<LookforListMaterialBean> items) {
		this.items = items;
	}

}

/*
 * Carries a single integer code, which reads 0 until it is set.
 */
package com.taltatra.search.bean;

public class SupplyPicResultBean {

	int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}

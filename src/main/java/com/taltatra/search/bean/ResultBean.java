package com.taltatra.search.bean;

/**
 * Reply of the write calls: code 200 means done; id is the new record's id where one is made.
 */
public class ResultBean {
	private int code;
	/**
	 * Left at 0 when never set, since int fields default to 0.
	 */
	private int id;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}

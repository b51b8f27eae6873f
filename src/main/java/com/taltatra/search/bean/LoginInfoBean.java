/*
 * Holds the login reply: status code, user id, name, picture path and identify value, all stored
 * and returned unchanged.
 */
package com.taltatra.search.bean;

/**
 * Reply of api/login: code 200 means logged in, 400 a wrong phone or password.
 */
public class LoginInfoBean {
	/**
	 * An int field left unset reads 0, which is neither 200 nor 400, so callers should not treat
	 * it as either outcome.
	 */
	private int code;
	private int uid;
	private String name;
	private String avarter;
	private int identify;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvarter() {
		return avarter;
	}

	public void setAvarter(String avarter) {
		this.avarter = avarter;
	}

	public int getIdentify() {
		return identify;
	}

	public void setIdentify(int identify) {
		this.identify = identify;
	}

}

/*
 * Holds one offer made on a purchase request: an int id and nine strings, all stored and returned
 * unchanged. Unset strings read as null and an unset id reads 0.
 */
package com.taltatra.search.bean;

/**
 * One offer received for a purchase request. source "1" means in stock.
 */
public class OfferInfoBean {
	private int id;
	private String cover;
	private String time;
	/**
	 * userName and name are two separate fields; nothing here links one to the other.
	 */
	private String userName;
	private String quantity;
	/**
	 * price and quantity are strings, so they keep whatever format the reply uses; parse them
	 * before any arithmetic and expect null.
	 */
	private String price;
	private String source;
	private String name;
	private String tell;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}

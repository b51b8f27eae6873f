/*
 * Holds one user's profile as plain fields with a getter and setter each. Its string and integer
 * fields mirror the static fields in AppLogin.
 */
package com.taltatra.search.bean;

public class UserInfoBean {
	/**
	 * The String fields start as empty strings, so their getters return "" rather than null until
	 * a setter assigns another value.
	 */
	private String avarter = "";
	private String name = "";
	private int personal;
	private int merchant;
	private int company;
	private int phoneopen;
	private int sex;
	private String goods = "";
	private String tell = "";
	private String introduce = "";
	/**
	 * The flag is exposed through isModifyable, which returns the raw int instead of a boolean, so
	 * callers must compare the number themselves.
	 */
	private int modifyable;
	
	/**
	 * identify reads 0 until it is set, like every other int field here.
	 */
	private int identify;

	public int getIdentify() {
		return identify;
	}

	public void setIdentify(int identify) {
		this.identify = identify;
	}

	public String getAvarter() {
		return avarter;
	}

	public void setAvarter(String avarter) {
		this.avarter = avarter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPersonal() {
		return personal;
	}

	public void setPersonal(int personal) {
		this.personal = personal;
	}

	public int getMerchant() {
		return merchant;
	}

	public void setMerchant(int merchant) {
		this.merchant = merchant;
	}

	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company;
	}

	public int getPhoneopen() {
		return phoneopen;
	}

	public void setPhoneopen(int phoneopen) {
		this.phoneopen = phoneopen;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int isModifyable() {
		return modifyable;
	}

	public void setModifyable(int modifyable) {
		this.modifyable = modifyable;
	}

}

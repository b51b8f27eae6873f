/*
 * Holds four integer counters, today's and all-time totals for purchases and supplies, as plain
 * fields with a getter and setter each. Any counter that is never set reads as 0, so a missing
 * value cannot be told apart from a real zero.
 */
package com.taltatra.search.bean;

public class HomeNumberBean {
	private int historyPurchase;
	private int historySupply;
	private int todayPurchase;
	private int todaySupply;
	

	public int getHistoryPurchase() {
		return historyPurchase;
	}

	public void setHistoryPurchase(int historyPurchase) {
		this.historyPurchase = historyPurchase;
	}

	public int getTodayPurchase() {
		return todayPurchase;
	}

	public void setTodayPurchase(int todayPurchase) {
		this.todayPurchase = todayPurchase;
	}

	public int getHistorySupply() {
		return historySupply;
	}

	public void setHistorySupply(int historySupply) {
		this.historySupply = historySupply;
	}

	public int getTodaySupply() {
		return todaySupply;
	}

	public void setTodaySupply(int todaySupply) {
		this.todaySupply = todaySupply;
	}

}

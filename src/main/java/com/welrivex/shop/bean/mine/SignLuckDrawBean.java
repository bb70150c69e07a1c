/*
 * Holds a lucky-draw outcome for a user: a bean count and a PrizeBean, each stored and returned as
 * set with no checks.
 */
package com.welrivex.shop.bean.mine;

public class SignLuckDrawBean {

	private int beans;
	private PrizeBean prize;
	private int userId;

	public int getBeans() {
		return beans;
	}

	public void setBeans(int beans) {
		this.beans = beans;
	}

	public PrizeBean getPrize() {
		return prize;
	}

	public void setPrize(PrizeBean prize) {
		this.prize = prize;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

/*
 * Carries a user's sign-in state: bean counts, the sign-in count, a list of bean entries as
 * strings and whether a lucky draw is available. All fields are set and read directly, with no
 * checks or derived values.
 */
package com.welrivex.shop.bean.mine;

import java.util.List;

/**
 * 签到信息
 */

public class SignInfo {


	private int beanUsable;
	private int localBeans;
	private int signCount;

	private int userId;
	private List<String> beans;
	private boolean luckyDraw;

	public int getBeanUsable() {
		return beanUsable;
	}

	public void setBeanUsable(int beanUsable) {
		this.beanUsable = beanUsable;
	}

	public int getLocalBeans() {
		return localBeans;
	}

	public void setLocalBeans(int localBeans) {
		this.localBeans = localBeans;
	}

	public int getSignCount() {
		return signCount;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List<String> getBeans() {
		return beans;
	}

	/**
	 * Stores the given list reference, so later changes to that list show through getBeans.
	 */
	public void setBeans(List<String> beans) {
		this.beans = beans;
	}

	public boolean isLuckyDraw() {
		return luckyDraw;
	}

	public void setLuckyDraw(boolean luckyDraw) {
		this.luckyDraw = luckyDraw;
	}
}

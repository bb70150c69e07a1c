/*
 * Describes one referred user, with flags for whether they registered and placed an order and the
 * reward value tied to each; getTotal derives the sum on each call rather than storing it.
 */
package com.welrivex.shop.bean.mine;

public class RecommendRecord {

	private boolean downOrder;
	private double downOrderValue;
	private String headPicourl;
	private String nickname;
	private boolean register;
	private double registerValue;
	private long userId;

	public boolean isDownOrder() {
		return downOrder;
	}

	public void setDownOrder(boolean downOrder) {
		this.downOrder = downOrder;
	}

	public double getDownOrderValue() {
		return downOrderValue;
	}

	public void setDownOrderValue(double downOrderValue) {
		this.downOrderValue = downOrderValue;
	}

	public String getHeadPicourl() {
		return headPicourl;
	}

	public void setHeadPicourl(String headPicourl) {
		this.headPicourl = headPicourl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public double getRegisterValue() {
		return registerValue;
	}

	public void setRegisterValue(double registerValue) {
		this.registerValue = registerValue;
	}

	/**
	 * Adds both values whatever the register and downOrder flags say, so registerValue 5.0 and
	 * downOrderValue 12.5 give 17.5 even if downOrder is false.
	 */
	public double getTotal() {
		return registerValue + downOrderValue;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}

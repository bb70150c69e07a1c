/*
 * Plain data holder for a supplier's shop: shop and supplier ids, name, logo and remark, a focus
 * count and flag, and a rank with a related URL. It has no logic beyond getters and setters.
 */
package com.welrivex.shop.bean.shoppingcart;

public class ManufacturerInfo {

	private int focusNum;
	private String logo;
	private String supplierName;
	private long shopId;
	private String reMark;
	/**
	 * Boxed, so unlike the primitive shopId it can be null when unset; unboxing a null value
	 * throws NullPointerException.
	 */
	private Long supplierId;
	private int ranks;
	private String ranksUrl;
	private boolean ifFocus;

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public Long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(Long supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getReMark() {
		return reMark;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public int getRanks() {
		return ranks;
	}

	public void setRanks(int ranks) {
		this.ranks = ranks;
	}

	public String getRanksUrl() {
		return ranksUrl;
	}

	public void setRanksUrl(String ranksUrl) {
		this.ranksUrl = ranksUrl;
	}

	public boolean isIfFocus() {
		return ifFocus;
	}

	public void setIfFocus(boolean ifFocus) {
		this.ifFocus = ifFocus;
	}
}

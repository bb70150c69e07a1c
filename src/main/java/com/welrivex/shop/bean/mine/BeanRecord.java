/*
 * Holds one bean balance change as plain get/set fields: the balance before and after, the amount
 * moved, the frozen amount, the type and result labels and a remark. Nothing here computes one
 * balance from another, so afterBeans stays whatever was set even if it differs from beforeBeans
 * plus txBeans.
 */
package com.welrivex.shop.bean.mine;

public class BeanRecord {

	private int afterBeans;
	private int beforeBeans;
	private long behaviorTypeId;
	/**
	 * Kept as text rather than epoch milliseconds, so callers receive the time exactly as supplied
	 * and no formatting happens here.
	 */
	private String createdTime;
	private int frozenBeans;
	private String reMark;
	private int txBeans;
	private String txResult;
	private String txType;

	public int getAfterBeans() {
		return afterBeans;
	}

	public void setAfterBeans(int afterBeans) {
		this.afterBeans = afterBeans;
	}

	public int getBeforeBeans() {
		return beforeBeans;
	}

	public void setBeforeBeans(int beforeBeans) {
		this.beforeBeans = beforeBeans;
	}

	public long getBehaviorTypeId() {
		return behaviorTypeId;
	}

	public void setBehaviorTypeId(long behaviorTypeId) {
		this.behaviorTypeId = behaviorTypeId;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getFrozenBeans() {
		return frozenBeans;
	}

	public void setFrozenBeans(int frozenBeans) {
		this.frozenBeans = frozenBeans;
	}

	public String getReMark() {
		return reMark;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public int getTxBeans() {
		return txBeans;
	}

	public void setTxBeans(int txBeans) {
		this.txBeans = txBeans;
	}

	public String getTxResult() {
		return txResult;
	}

	public void setTxResult(String txResult) {
		this.txResult = txResult;
	}

	public String getTxType() {
		return txType;
	}

	public void setTxType(String txType) {
		this.txType = txType;
	}
}

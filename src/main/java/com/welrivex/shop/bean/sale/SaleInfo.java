/*
 * Describes one sale activity by its id and its list of join rules, from which it builds display
 * text.
 */
package com.welrivex.shop.bean.sale;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;

import java.util.List;

/**
 * 活动信息bean
 */

public class SaleInfo {

	/**
	 * 活动信息id
	 */
	private Long saleInfoId;

	/**
	 * 活动的各项条件
	 */
	private List<SaleJoinRuleVo> saleJoinRuleVos;

	public Long getSaleInfoId() {
		return saleInfoId;
	}

	public void setSaleInfoId(Long saleInfoId) {
		this.saleInfoId = saleInfoId;
	}

	public List<SaleJoinRuleVo> getSaleJoinRuleVos() {
		return saleJoinRuleVos;
	}

	public void setSaleJoinRuleVos(List<SaleJoinRuleVo> saleJoinRuleVos) {
		this.saleJoinRuleVos = saleJoinRuleVos;
	}

	/**
	 * 多条选其中第一条
	 */
	public String getLabel() {
		// When CollectionUtils finds the rule list empty, the result is "" rather than null.
		if(CollectionUtils.isNotEmpty(saleJoinRuleVos)) {
			return saleJoinRuleVos.get(0).getRuleDescription();
		} else {
			return "";
		}
	}

	public String getRuleDescriptionStr() {
		if(CollectionUtils.isNotEmpty(saleJoinRuleVos)) {
			StringBuffer stringBuffer = new StringBuffer();
			for(SaleJoinRuleVo bean : saleJoinRuleVos) {
				// A comma is added only once the buffer already has text. Labels "A","B" give
				// "A,B", while "","B" give "B" with no leading comma.
				if(!StringUtils.isEmpty(stringBuffer.toString())) {
					stringBuffer.append(",");
				}
				stringBuffer.append(bean.getLabel());
			}
			return stringBuffer.toString();
		} else {
			return "";
		}
	}
}

package com.welrivex.shop.bean.sale;

/**
 * One rule of a promotion the goods take part in: its short label and its full description.
 */
public class SaleJoinRuleVo {
    private String label;
    private String ruleDescription;

    public String getLabel() {
        return label;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }
}

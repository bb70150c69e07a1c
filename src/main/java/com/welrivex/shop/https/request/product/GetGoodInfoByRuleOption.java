/*
 * Carries a product id, a user id and a list of rule selections, each a rule id paired with the
 * option name chosen for it. Every field starts at 0 or null and is filled only through setters,
 * so dtoList stays null unless setDtoList is called.
 */
package com.welrivex.shop.https.request.product;

import com.welrivex.shop.bean.product.RuleOption;

import java.util.List;

public class GetGoodInfoByRuleOption {

    private long productInfoId;

    private List<RuleOptionReq> dtoList;

    private long userId;

    public long getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(long productInfoId) {
        this.productInfoId = productInfoId;
    }

    public List<RuleOptionReq> getDtoList() {
        return dtoList;
    }

    public void setDtoList(List<RuleOptionReq> dtoList) {
        this.dtoList = dtoList;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * One chosen option for one rule; the no-argument constructor leaves ruleId at 0 and
     * ruleOptionName null.
     */
    public static class RuleOptionReq{

        private int ruleId;
        private String ruleOptionName;

        public RuleOptionReq() {

        }


        public RuleOptionReq(int ruleId, String ruleOptionName) {
            this.ruleId = ruleId;
            this.ruleOptionName = ruleOptionName;
        }

        /**
         * Copies getRuleId and getRuleOption from a RuleOption so a selected option becomes a
         * request element directly; a null option throws NullPointerException.
         */
        public RuleOptionReq(RuleOption option){
            this.ruleId = option.getRuleId();
            this.ruleOptionName = option.getRuleOption();
        }

        public int getRuleId() {
            return ruleId;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleOptionName() {
            return ruleOptionName;
        }

        public void setRuleOptionName(String ruleOptionName) {
            this.ruleOptionName = ruleOptionName;
        }
    }
}

/*
 * Holds one attribute value of a goods item, an option string under a rule id, and moves it
 * through a Parcel. writeToParcel writes five fields in a fixed order, and the Parcel constructor
 * reads them back the same way, with CREATOR as the entry point for rebuilding.
 */
package com.welrivex.shop.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

public class RuleOption implements Parcelable {

    private int enabled;

    private int goodsId;

    private String reMark;

    private int ruleId;

    private String ruleOption;//具体属性

    /**
     * Sets only the rule id and option text; enabled and goodsId stay 0 and reMark stays null.
     */
    public RuleOption(int ruleId, String ruleOption) {
        this.ruleId = ruleId;
        this.ruleOption = ruleOption;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleOption() {
        return ruleOption;
    }

    public void setRuleOption(String ruleOption) {
        this.ruleOption = ruleOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order enabled, goodsId, reMark, ruleId, ruleOption must match the reads in the
        // Parcel constructor, or values land in the wrong fields.
        dest.writeInt(this.enabled);
        dest.writeInt(this.goodsId);
        dest.writeString(this.reMark);
        dest.writeInt(this.ruleId);
        dest.writeString(this.ruleOption);
    }

    public RuleOption() {
    }

    protected RuleOption(Parcel in) {
        this.enabled = in.readInt();
        this.goodsId = in.readInt();
        this.reMark = in.readString();
        this.ruleId = in.readInt();
        this.ruleOption = in.readString();
    }

    public static final Parcelable.Creator<RuleOption> CREATOR = new Parcelable.Creator<RuleOption>() {
        @Override
        public RuleOption createFromParcel(Parcel source) {
            return new RuleOption(source);
        }

        @Override
        public RuleOption[] newArray(int size) {
            return new RuleOption[size];
        }
    };
}

/*
 * Child row of an after-sale order list: it reuses OrderDetail's fields and parcel format
 * unchanged, adds status codes 0 to 6, and reports item type 2 so a multi-type adapter can draw it
 * apart from the type-1 AfterSaleOrderInfo parent.
 */
package com.welrivex.shop.bean.order;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AfterSaleOrderDetail extends OrderDetail implements MultiItemEntity {

    // 退货状态 0 代表退款申请，1代表审核中，2代表审核未通过，3代表审核通过，4代表退货退款成功，5 reMarke撤消申请，6 reMarke拒绝退货退款
    public static final int STATUS_RETURN_GOOD_REFUND = 0;
    public static final int STATUS_AUDIT_ING = 1;
    public static final int STATUS_AUDIT_FAILED = 2;
    public static final int STATUS_AUDIT_PASS = 3;
    public static final int STATUS_RETURN_GOOD_REFUND_SUCCESS = 4;
    public static final int STATUS_REMOKE_APPLY = 5;
    public static final int STATUS_REFUSE_RETURN_GOOD = 6;

    /**
     * Writes nothing of its own; any field added to this class must be written here and read in
     * the Parcel constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public AfterSaleOrderDetail() {
    }

    protected AfterSaleOrderDetail(Parcel in) {
        super(in);
    }

    public static final Creator<AfterSaleOrderDetail> CREATOR = new Creator<AfterSaleOrderDetail>() {
        @Override
        public AfterSaleOrderDetail createFromParcel(Parcel source) {
            return new AfterSaleOrderDetail(source);
        }

        @Override
        public AfterSaleOrderDetail[] newArray(int size) {
            return new AfterSaleOrderDetail[size];
        }
    };

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

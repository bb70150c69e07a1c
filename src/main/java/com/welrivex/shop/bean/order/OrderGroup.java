/*
 * Bundles several OrderInfo records into one top-level row of the adapter library's expandable
 * lists, with the orders as its child items. Its totals loop over orderInfoList on each call and
 * cache nothing, so any change to the list shows in the next call. The created time, order number
 * and both type codes come from the first order alone. Only the order list is parcelled.
 */
package com.welrivex.shop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderGroup extends AbstractExpandableItem<OrderInfo> implements Parcelable, MultiItemEntity {

    /**
     * The summing loops iterate this list directly, so they need it to be non-null, while
     * hasSubItem does its own null check.
     */
    ArrayList<OrderInfo> orderInfoList;

    public ArrayList<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(ArrayList<OrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    /**
     * Counts units, not lines: the quantity of every detail in every order is added up. For
     * example, one order with details of quantity 2 and 3 plus another with quantity 1 gives 6.
     */
    public int getGoodCount() {
        int count = 0;
        for (OrderInfo orderInfo : orderInfoList) {
            for (OrderDetail orderDetail : orderInfo.getOrderDetails()) {
                count += orderDetail.getQuantity();
            }
        }
        return count;
    }

    /**
     * Adds each order's amount payable, so an empty list gives 0.
     */
    public double getTotalPrice() {
        double totalPrice = 0;
        for (OrderInfo orderInfo : orderInfoList) {
            totalPrice += orderInfo.getAmountPayable();
        }
        return totalPrice;
    }

    /**
     * Builds a new list on every call, with the orders in list order and each order's details in
     * their own order. Adding to the result leaves the orders untouched, but the detail objects
     * themselves are shared.
     */
    public List<OrderDetail> getAllOrderDetails() {
        List<OrderDetail> orderDetails = new ArrayList<>();
        for (OrderInfo orderInfo : orderInfoList) {
            orderDetails.addAll(orderInfo.getOrderDetails());
        }
        return orderDetails;
    }

    /**
     * Uses the first order's time only, and throws NullPointerException when getFirstOrderInfo
     * returns null.
     */
    public long getCreatedTime() {
        return getFirstOrderInfo().getCreatedTime();
    }

    public double getSalePriceTotal() {
        double salePriceTotal = 0;
        for (OrderInfo orderInfo : orderInfoList) {
            salePriceTotal += orderInfo.getSalePriceTotal();
        }
        return salePriceTotal;
    }

    public double getFreightPayable() {
        double freightPayable = 0;
        for (OrderInfo orderInfo : orderInfoList) {
            freightPayable += orderInfo.getFreightPayable();
        }
        return freightPayable;
    }

    public double getDiscount() {
        double discount = 0;
        for (OrderInfo orderInfo : orderInfoList) {
            discount += orderInfo.getDiscount();
        }
        return discount;
    }

    public double getBeanReducePrice() {
        double beanReducePrice = 0;
        for (OrderInfo orderInfo : orderInfoList) {
            beanReducePrice += orderInfo.getBeanReducePrice();
        }
        return beanReducePrice;
    }

    /**
     * Falls back to -1 when CollectionUtils.isNotEmpty rejects the status id. The first order must
     * exist, since its result is dereferenced directly.
     */
    public int getOrderType() {
        OrderInfo orderInfo = getFirstOrderInfo();
        if (CollectionUtils.isNotEmpty(orderInfo.getOrderStatusCustomerId())) {
            return orderInfo.getOrderStatusCustomerId();
        }
        return -1;
    }

    /**
     * Uses the same -1 fallback as getOrderType but tests the first order's type instead, and
     * hasSubItem compares this result with 0.
     */
    public int getOrderInfoType() {
        OrderInfo orderInfo = getFirstOrderInfo();
        if (CollectionUtils.isNotEmpty(orderInfo.getOrderType())) {
            return orderInfo.getOrderType();
        }
        return -1;
    }

    /**
     * Returns null when CollectionUtils.isNotEmpty rejects the list. Of the callers here, only
     * getUniformOrderNumber checks for that null.
     */
    public OrderInfo getFirstOrderInfo() {
        if (CollectionUtils.isNotEmpty(orderInfoList)) {
            return orderInfoList.get(0);
        }
        return null;
    }

    public String getUniformOrderNumber() {
        OrderInfo orderInfo = getFirstOrderInfo();
        if (orderInfo != null) {
            return orderInfo.getUniformOrderNumber();
        }
        return null;
    }


    /**
     * A group with status 0 or 5 whose first order has type 0 never expands. Any other group
     * expands whenever the list has entries. A null or empty list never expands.
     */
    @Override
    public boolean hasSubItem() {
        if (getFirstOrderInfo() != null && (getOrderType() == 0 || getOrderType() == 5)) {
            if (getOrderInfoType() == 0) {
                return false;
            }
        }
        if (orderInfoList != null && orderInfoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the field itself, so any change made through the returned list changes this group.
     */
    @Override
    public List<OrderInfo> getSubItems() {
        return orderInfoList;
    }

    /**
     * The constant 1 gives every group the same view type in the multi-type adapter, and level 0
     * below places each group at the top of the expand tree.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public OrderGroup() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only orderInfoList is written, so state kept by AbstractExpandableItem is not carried over
     * and a restored group starts from that class's defaults. A null list round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.orderInfoList);
    }

    protected OrderGroup(Parcel in) {
        this.orderInfoList = in.createTypedArrayList(OrderInfo.CREATOR);
    }

    public static final Creator<OrderGroup> CREATOR = new Creator<OrderGroup>() {
        @Override
        public OrderGroup createFromParcel(Parcel source) {
            return new OrderGroup(source);
        }

        @Override
        public OrderGroup[] newArray(int size) {
            return new OrderGroup[size];
        }
    };
}

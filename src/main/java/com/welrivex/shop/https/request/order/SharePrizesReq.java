/*
 * Pairs a uniform order number with a user id for a share-prize request. The constructor sets
 * both; the String may be null, but the primitive userId cannot.
 */
package com.welrivex.shop.https.request.order;

public class SharePrizesReq {
    private String uniformOrderNumber;
    private long userId;

    public SharePrizesReq(String uniformOrderNumber, long userId) {
        this.uniformOrderNumber = uniformOrderNumber;
        this.userId = userId;
    }

    public String getUniformOrderNumber() {
        return uniformOrderNumber;
    }

    public void setUniformOrderNumber(String uniformOrderNumber) {
        this.uniformOrderNumber = uniformOrderNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

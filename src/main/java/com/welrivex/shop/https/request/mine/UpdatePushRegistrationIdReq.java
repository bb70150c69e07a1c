package com.welrivex.shop.https.request.mine;

/**
 * Reports the push registration id of the user's device (an empty id on logout) and which push
 * service it belongs to (pushType). deviceType 1 is the app.
 */
public class UpdatePushRegistrationIdReq {
    private long userId;
    private int pushType;
    private String registrationId;
    private int deviceType;

    public UpdatePushRegistrationIdReq(long userId, int pushType, String registrationId, int deviceType) {
        this.userId = userId;
        this.pushType = pushType;
        this.registrationId = registrationId;
        this.deviceType = deviceType;
    }
}

package com.welrivex.shop.bean.message;

import com.tencent.imsdk.TIMMessage;

/**
 * A message carrying one picture (a TIMImageElem as its first element).
 */
public class ImageMessage extends IMMessage {

    public ImageMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}

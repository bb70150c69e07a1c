package com.tencent.im.util;

import com.tencent.imsdk.TIMMessage;
import com.welrivex.shop.bean.message.CustomMessage;
import com.welrivex.shop.bean.message.IMMessage;
import com.welrivex.shop.bean.message.ImageMessage;
import com.welrivex.shop.bean.message.TextMessage;

/**
 * 把 IM 消息转成聊天界面的消息
 */
public class MessageFactory {

    /**
     * The kind of message follows its first element: text or face gives a TextMessage, an image
     * an ImageMessage, custom data a CustomMessage. A message with no element, or of another
     * kind, gives null.
     */
    public static IMMessage getMessage(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}

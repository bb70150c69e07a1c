package com.welrivex.shop.bean.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;

/**
 * A message of text and emoji faces.
 */
public class TextMessage extends IMMessage {

    public TextMessage(TIMMessage message) {
        super(message);
    }

    /**
     * The texts of the elements in order; a face reads as its text (such as "[微笑]"), or
     * "[表情]" when it carries none.
     */
    @Override
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    summary.append(((TIMTextElem) elem).getText());
                    break;
                case Face:
                    byte[] data = ((TIMFaceElem) elem).getData();
                    summary.append(data == null ? "[表情]" : new String(data, Charset.forName("UTF-8")));
                    break;
                default:
                    break;
            }
        }
        return summary.toString();
    }
}

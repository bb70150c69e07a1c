package com.welrivex.shop.bean.message;

import com.google.gson.Gson;
import com.tencent.im.msg.CustomMessageBody;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.Charset;

/**
 * A product or order card. Its data is the JSON of a CustomMessageBody, carried in the message's
 * custom element; the body's type code gives the kind of card: 1 a product and 2 an order sent in
 * the chat, 3 a product and 4 an order still waiting to be sent (local cards, never sent as such).
 */
public class CustomMessage extends IMMessage {

    public enum Type {
        PRODUCT,
        ORDER,
        SEND_PRODUCT,
        SEND_ORDER
    }

    private Type type;
    private String data;

    /**
     * Reads a received or stored message; its first element is the custom element.
     */
    public CustomMessage(TIMMessage message) {
        super(message);
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        data = new String(elem.getData(), Charset.forName("UTF-8"));
        CustomMessageBody body = new Gson().fromJson(data, CustomMessageBody.class);
        switch (body.getType()) {
            case 1:
                type = Type.PRODUCT;
                break;
            case 2:
                type = Type.ORDER;
                break;
            case 3:
                type = Type.SEND_PRODUCT;
                break;
            case 4:
                type = Type.SEND_ORDER;
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new message holding body as its custom element.
     */
    public CustomMessage(CustomMessageBody body, Type type) {
        super(new TIMMessage());
        this.type = type;
        this.data = new Gson().toJson(body);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(Charset.forName("UTF-8")));
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    /**
     * The JSON of the CustomMessageBody.
     */
    public String getData() {
        return data;
    }

    @Override
    public String getSummary() {
        if (type == Type.ORDER || type == Type.SEND_ORDER) {
            return "[订单]";
        }
        return "[商品]";
    }
}

package com.tencent.im.msg;

/**
 * 自定义消息的内容，以 JSON 放在消息的自定义元素里
 * <p>
 * type: 1 商品, 2 订单 (sent to the peer); 3 待发送商品, 4 待发送订单 (local cards only).
 * body: the product or order, read back with a Gson TypeToken of CustomMessageBody&lt;T&gt;.
 */
public class CustomMessageBody<T> {

    private int type;
    private T body;

    public CustomMessageBody(int type, T body) {
        this.type = type;
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public T getBody() {
        return body;
    }
}

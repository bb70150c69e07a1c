package com.welrivex.shop.bean.message;

/**
 * A chat row of the message list (type 3), holding the conversation with one peer.
 */
public class IMConversationMsg extends BaseConversationBean {

    private NormalConversation conversation;

    public IMConversationMsg(boolean top, int type, NormalConversation conversation) {
        super(top, type);
        this.conversation = conversation;
    }

    public NormalConversation getConversation() {
        return conversation;
    }

    @Override
    public long getTime() {
        return conversation.getLastMessageTime();
    }
}

package com.welrivex.shop.bean.message;

import com.dorsarex.baseui.utils.StringUtils;
import com.tencent.im.util.MessageFactory;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.List;

/**
 * The logged-in user's chat with one peer: the peer's profile (name, face, signature) and, read
 * from the conversation when asked, its newest message and unread count.
 */
public class NormalConversation {

    private TIMConversation conversation;
    private TIMUserProfile profile;

    public NormalConversation(TIMConversation conversation, TIMUserProfile profile) {
        this.conversation = conversation;
        this.profile = profile;
    }

    /**
     * The peer's IM identifier.
     */
    public String getIdentify() {
        return conversation.getPeer();
    }

    /**
     * The peer's nickname, or its identifier when it has none.
     */
    public String getName() {
        return StringUtils.isEmpty(profile.getNickName()) ? getIdentify() : profile.getNickName();
    }

    public String getFaceUrl() {
        return profile.getFaceUrl();
    }

    public String getSelfSignature() {
        return profile.getSelfSignature();
    }

    /**
     * The summary of the newest message, or "" when the conversation has none.
     */
    public String getLastMessageSummary() {
        TIMMessage last = getLastMessage();
        if (last == null) {
            return "";
        }
        IMMessage message = MessageFactory.getMessage(last);
        return message == null ? "" : message.getSummary();
    }

    /**
     * The time of the newest message in milliseconds, or 0 when there is none.
     */
    public long getLastMessageTime() {
        TIMMessage last = getLastMessage();
        return last == null ? 0 : last.timestamp() * 1000;
    }

    public long getUnreadNum() {
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    private TIMMessage getLastMessage() {
        List<TIMMessage> messages = new TIMConversationExt(conversation).getLastMsgs(1);
        return messages == null || messages.isEmpty() ? null : messages.get(0);
    }
}

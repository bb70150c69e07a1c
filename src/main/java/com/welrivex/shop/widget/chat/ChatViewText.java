/*
 * Shows a text chat message by passing all of the message's elements to an emoji-aware text view,
 * which renders them together. Taps on the bubble do nothing.
 */
package com.welrivex.shop.widget.chat;

import android.content.Context;
import android.widget.TextView;

import com.tencent.im.emoji.widget.EmojiTextView;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatViewText extends BaseChatView {
    private EmojiTextView contentText;
    private TextView percentText;

    public ChatViewText(Context context, ChatAdapter chatAdapter, int viewType) {
        super(context, chatAdapter, viewType);
    }

    @Override
    protected void initViews() {
        // viewType 1 selects item_chat_me_text; every other value selects item_chat_other_text.
        this.inflater.inflate(this.viewType == 1 ? R.layout.item_chat_me_text : R.layout.item_chat_other_text, this);
    }

    @Override
    protected void initListeners() {
        this.contentText = (EmojiTextView) findViewById(R.id.tv_content);
        this.percentText = (TextView) findViewById(R.id.tv_percent);
    }

    @Override
    protected void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        if (this.message != null) {
            TIMMessage timMessage = this.message.getMessage();
            // Every element is collected in order regardless of its type, so the text view
            // receives the whole message.
            List<TIMElem> elements = new ArrayList();
            for (int index = 0; index < timMessage.getElementCount(); index++) {
                elements.add(timMessage.getElement(index));
                if (timMessage.getElement(index).getType() == TIMElemType.Text) {
                }
            }
            // setGifText renders the collected elements together in the emoji text view.
            this.contentText.setGifText(elements);
        }
    }

    @Override
    protected void onBubbleClicked() {
    }
}

/*
 * A chat input field that adds no behavior of its own to AppCompatEditText. Each constructor
 * passes straight to super, so the field works from code or XML, with or without a style
 * attribute.
 */
package com.tencent.im.emoji.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 聊天输入框：表情以 ImageSpan 盖住其文字插入（见 ChatActivity），删除键由 XHEmojiUtils.delClick 处理
 */
public class EmojiconsEditText extends AppCompatEditText {

    public EmojiconsEditText(Context context) {
        super(context);
    }

    public EmojiconsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

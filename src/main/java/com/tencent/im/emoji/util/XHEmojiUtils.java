package com.tencent.im.emoji.util;

import android.text.Editable;
import android.text.style.ImageSpan;

import com.tencent.im.emoji.widget.EmojiconsEditText;

/**
 * 表情输入工具类
 */
public class XHEmojiUtils {

    /**
     * 表情面板的删除键：删掉选中的文字，或光标前的一个表情（盖着它的 ImageSpan 的全部文字）或一个字
     */
    public static void delClick(EmojiconsEditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        // An emoji is its index text under one span; removing part of it would leave digits
        // that read as another emoji, so the whole span goes.
        ImageSpan[] spans = text.getSpans(start - 1, start, ImageSpan.class);
        for (ImageSpan span : spans) {
            if (text.getSpanEnd(span) == start) {
                int spanStart = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(spanStart, start);
                return;
            }
        }
        text.delete(Character.offsetByCodePoints(text, start, -1), start);
    }
}

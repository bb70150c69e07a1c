package com.tencent.im.emoji.util;

/**
 * 聊天动图表情的文字形式
 * <p>
 * emoticonData[i] is the text of the face with index i (the picture emoticon/i.gif of the emoji
 * panel). A face is sent as a TIMFaceElem with the index and this text as its UTF-8 data, so a
 * peer without the pictures can still show what was meant.
 */
public class EmoticonUtil {

    public static final String[] emoticonData = {
            "[微笑]", "[大笑]", "[害羞]", "[偷笑]", "[可爱]", "[得意]", "[酷]",
            "[惊讶]", "[疑问]", "[流汗]", "[大哭]", "[委屈]", "[生气]", "[发怒]",
            "[睡觉]", "[困]", "[晕]", "[再见]", "[鼓掌]", "[强]", "[弱]",
            "[握手]", "[胜利]", "[抱拳]", "[OK]", "[爱心]", "[心碎]", "[玫瑰]",
            "[凋谢]", "[礼物]", "[咖啡]", "[蛋糕]", "[太阳]", "[月亮]", "[拥抱]"
    };
}

package com.welrivex.shop.bean.push;

import com.welrivex.shop.bean.JumpBean;

/**
 * Body of a notification push: title, text, an optional picture, the notification style (1 plain
 * text, 2 with the big picture) and where a tap jumps to.
 */
public class NotifyPushBean {
    private String title;
    private String content;
    private String pictureUrl;
    private int style;
    private JumpBean jumpInfo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getStyle() {
        return style;
    }

    public JumpBean getJumpInfo() {
        return jumpInfo;
    }
}

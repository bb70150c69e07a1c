package com.welrivex.shop.bean.order;

import com.welrivex.shop.widget.dialog.NormalSelectBottomSheet;

/**
 * An express company the user can pick when sending goods back: its id and name (content).
 */
public class LogisticsTypeBean implements NormalSelectBottomSheet.SelectItem {
    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}

package com.welrivex.shop.bean.home;

import com.welrivex.shop.bean.base.BaseHomeItemEntity;

import java.util.List;

/**
 * A video of a home video box: its title, thumbnail (abbrImage) and stream URL. Shown as item
 * type 10 across both columns. parentMbType is the mbType of the box it came in.
 */
public class VideoBean extends BaseHomeItemEntity {
    private String title;
    private String abbrImage;
    private String videoUrl;
    private int parentMbType;

    @Override
    public String getTitle() {
        return title;
    }

    public String getAbbrImage() {
        return abbrImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setParentMbType(int parentMbType) {
        this.parentMbType = parentMbType;
    }

    @Override
    public int getItemType() {
        return 10;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public List<? extends BaseHomeItemEntity> getDatas() {
        return null;
    }
}

package com.welrivex.shop.bean.home;

/**
 * Pairs a VideoBean with an int position, both set by the constructor and replaceable later.
 * Nothing here checks the range of position.
 */
public class HomeVideoInfo {
    private VideoBean videoBean;
    private int position;

    public HomeVideoInfo(VideoBean videoBean, int position) {
        this.videoBean = videoBean;
        this.position = position;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

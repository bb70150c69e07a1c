package com.welrivex.shop.widget.videomanage.info;

import android.view.View;

/**
 * The item a video is played for: its position in the list (or 0 on a single-video screen) and
 * the view showing its thumbnail while the video is not playing.
 */
public class VideoThumbnailLoader {
    private int position;
    private View thumbnailView;

    public VideoThumbnailLoader(int position, View thumbnailView) {
        this.position = position;
        this.thumbnailView = thumbnailView;
    }

    public int getPosition() {
        return position;
    }

    public View getThumbnailView() {
        return thumbnailView;
    }
}

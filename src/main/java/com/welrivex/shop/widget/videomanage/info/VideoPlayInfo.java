/*
 * Created by VideoPresenterImpl.play on each call and passed to its listener. It has no setters,
 * so each change of what is playing gets a new instance.
 */
package com.welrivex.shop.widget.videomanage.info;

import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

/**
 * What a VideoPresenter is playing: the item, the player view and the video's address.
 */
public class VideoPlayInfo {
    private VideoThumbnailLoader thumbnailLoader;
    /**
     * The view the presenter later stops or releases when playback moves on.
     */
    private VideoPlayerView playerView;
    private String url;

    public VideoPlayInfo(VideoThumbnailLoader thumbnailLoader, VideoPlayerView playerView, String url) {
        this.thumbnailLoader = thumbnailLoader;
        this.playerView = playerView;
        this.url = url;
    }

    public VideoThumbnailLoader getThumbnailLoader() {
        return thumbnailLoader;
    }

    public VideoPlayerView getPlayerView() {
        return playerView;
    }

    public String getUrl() {
        return url;
    }
}

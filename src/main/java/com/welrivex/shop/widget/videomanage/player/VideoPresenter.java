package com.welrivex.shop.widget.videomanage.player;

import com.welrivex.shop.widget.videomanage.info.VideoThumbnailLoader;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

/**
 * Plays one video at a time: starting a video stops the one playing before. T is the record of
 * what is playing.
 */
public interface VideoPresenter<T> {

    void play(VideoThumbnailLoader thumbnailLoader, VideoPlayerView playerView, String url);

    /**
     * Stops the video playing, if any; its view reports onStopped.
     */
    void stopPlayback();

    /**
     * Frees the player of the video playing, if any, for good; its view reports onRelease.
     */
    void release();
}

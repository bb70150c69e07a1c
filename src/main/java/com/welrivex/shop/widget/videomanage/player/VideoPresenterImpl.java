package com.welrivex.shop.widget.videomanage.player;

import com.welrivex.shop.widget.videomanage.info.VideoPlayInfo;
import com.welrivex.shop.widget.videomanage.info.VideoThumbnailLoader;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

/**
 * Keeps the one video that is playing and stops it before another starts. The optional listener
 * hears each change of what is playing (null once nothing is).
 */
public class VideoPresenterImpl implements VideoPresenter<VideoPlayInfo> {
    private OnPlayInfoChangedListener playInfoChangedListener;
    private VideoPlayInfo current;

    public interface OnPlayInfoChangedListener {
        void onPlayInfoChanged(VideoPlayInfo playInfo);
    }

    public VideoPresenterImpl(OnPlayInfoChangedListener playInfoChangedListener) {
        this.playInfoChangedListener = playInfoChangedListener;
    }

    @Override
    public void play(VideoThumbnailLoader thumbnailLoader, VideoPlayerView playerView, String url) {
        if (current != null && current.getPlayerView() != playerView) {
            current.getPlayerView().stop();
        }
        setCurrent(new VideoPlayInfo(thumbnailLoader, playerView, url));
        // A video already on this view is stopped by the view itself.
        playerView.play(url);
    }

    @Override
    public void stopPlayback() {
        if (current != null) {
            VideoPlayerView playerView = current.getPlayerView();
            setCurrent(null);
            playerView.stop();
        }
    }

    @Override
    public void release() {
        if (current != null) {
            VideoPlayerView playerView = current.getPlayerView();
            setCurrent(null);
            playerView.release();
        }
    }

    private void setCurrent(VideoPlayInfo playInfo) {
        current = playInfo;
        if (playInfoChangedListener != null) {
            playInfoChangedListener.onPlayInfoChanged(playInfo);
        }
    }
}

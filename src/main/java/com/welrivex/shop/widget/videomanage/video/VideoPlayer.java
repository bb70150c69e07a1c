package com.welrivex.shop.widget.videomanage.video;

/**
 * A video player: its playback states, its controls and the listener of its events.
 * VideoPlayerView is the player shown on screen.
 */
public interface VideoPlayer {
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    /** Playback has started (or resumed). */
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_COMPLETED = 5;

    void start();

    void pause();

    void seekTo(int positionMs);

    boolean isPlaying();

    int getState();

    /** In milliseconds; 0 until the video is prepared. */
    int getDuration();

    int getCurrentPosition();

    /** How much of the video is buffered, 0 to 100. */
    int getBufferPercentage();

    void addPlayerListener(VideoPlayerListener listener);

    void removePlayerListener(VideoPlayerListener listener);

    /**
     * Events of a player, all on the main thread. Every method does nothing by default, so a
     * listener implements only the events it needs.
     */
    interface VideoPlayerListener {
        /** The video is prepared; playback starts right after. */
        default void onPrepared() {
        }

        /** The first video frame has been drawn. */
        default void onVideoReady() {
        }

        /** The playback state changed to one of the STATE_ values. */
        default void onStateChanged(int state) {
        }

        /** The playback position, in milliseconds, about once a second while playing. */
        default void onProgress(int progress) {
        }

        /** The buffered part of the video, 0 to 100. */
        default void onBufferingUpdate(int percent) {
        }

        /** The size of the video itself, in pixels. */
        default void onVideoSizeChanged(int width, int height) {
        }

        /** The size of the player view changed, e.g. on entering or leaving full screen. */
        default void onSizeChanged(int width, int height) {
        }

        /** The video played to its end. */
        default void onCompletion() {
        }

        /** Playback failed; the values are those of MediaPlayer.OnErrorListener. */
        default void onError(int what, int extra) {
        }

        /** Playback was stopped by the app (stopPlayback or another video started). */
        default void onStopped() {
        }

        /** The player was released for good. */
        default void onRelease() {
        }
    }
}

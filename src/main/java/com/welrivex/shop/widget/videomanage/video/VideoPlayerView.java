/*
 * Plays one video at a time through a MediaPlayer drawn onto this TextureView, and tells the
 * registered listeners what happens. Each play call builds a new player, and the player's
 * callbacks move a single state value through setState, which tells listeners about every change.
 * While playing, a task on the view's handler reports the position once a second. The surface and
 * the player can come in either order: play hands an existing surface to the new player, and
 * onSurfaceTextureAvailable hands a new surface to an existing player. Stopping, releasing, an
 * error or leaving the window frees the player and sets it to null, so methods that use it check
 * for null first.
 */
package com.welrivex.shop.widget.videomanage.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video with Android's MediaPlayer onto this view. The video is prepared even while the
 * view is hidden and shows once the view is visible and its surface exists. It starts as soon as
 * it is prepared and is drawn fitted into the view, keeping its aspect ratio.
 */
public class VideoPlayerView extends TextureView implements VideoPlayer, TextureView.SurfaceTextureListener {
    /**
     * Delay in milliseconds between two position reports from progressTask.
     */
    private static final int PROGRESS_INTERVAL_MS = 1000;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Changed only through setState, so every change reaches the listeners.
     */
    private int state = STATE_IDLE;
    /**
     * Last percentage from the buffering callback; play resets it to 0, but stop and release leave
     * it as it was.
     */
    private int bufferPercentage;
    /**
     * Stays 0 until the player reports a size, and updateTransform does nothing while either value
     * is 0.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Every notification loops over a copy from copyListeners, so a listener can add or remove
     * listeners from inside a callback without breaking the loop.
     */
    private final List<VideoPlayerListener> listeners = new ArrayList<>();

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the surface callbacks below never run, and the player would never get a
        // surface to draw on.
        setSurfaceTextureListener(this);
    }

    /**
     * Plays the video at url from the start. A video already on this view is stopped first.
     */
    public void play(String url) {
        // The old player is released and listeners get onStopped with the state set to idle, all
        // before the new player replaces it.
        if (mediaPlayer != null) {
            stop();
        }
        bufferPercentage = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(STATE_PREPARED);
                for (VideoPlayerListener listener : copyListeners()) {
                    listener.onPrepared();
                }
                // The state is PREPARED by now, so start's check passes and playback begins
                // without a call from outside.
                start();
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (VideoPlayerListener listener : copyListeners()) {
                        listener.onVideoReady();
                    }
                }
                // Returning false marks the info as not handled here; only the first-frame event
                // is passed on.
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
                for (VideoPlayerListener listener : copyListeners()) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // The fit is applied as soon as the size is known, even when the view size has not
                // changed.
                updateTransform();
                for (VideoPlayerListener listener : copyListeners()) {
                    listener.onVideoSizeChanged(width, height);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The state becomes COMPLETED, which start accepts, so start plays the same video
                // again without another play call.
                removeCallbacks(progressTask);
                setState(STATE_COMPLETED);
                for (VideoPlayerListener listener : copyListeners()) {
                    listener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, extra);
                // Handled here, so MediaPlayer does not report a completion as well.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            e.printStackTrace();
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // When the surface does not exist yet, the player prepares without one and
        // onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        // PREPARING is set before prepareAsync, so a start call made in the meantime is ignored
        // and onPrepared is the one that starts playback.
        setState(STATE_PREPARING);
        mediaPlayer.prepareAsync();
    }

    /**
     * Frees the player after an error and reports it.
     */
    private void fail(int what, int extra) {
        // The progress chain is cancelled before the player goes away, so progressTask finds it
        // already null.
        removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Only a new play call leaves ERROR, because start accepts none of the error or idle
        // states.
        setState(STATE_ERROR);
        for (VideoPlayerListener listener : copyListeners()) {
            listener.onError(what, extra);
        }
    }

    @Override
    public void start() {
        // PREPARING, IDLE and ERROR are rejected, and so is PLAYING, which stops a second progress
        // chain from starting.
        if (mediaPlayer != null && (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED)) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
            // The task is removed before it is posted, which keeps a single self-reposting chain
            // running.
            removeCallbacks(progressTask);
            post(progressTask);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            removeCallbacks(progressTask);
            setState(STATE_PAUSED);
        }
    }

    /**
     * Ends the current playback and frees its player. Nothing happens when nothing is loaded.
     */
    public void stop() {
        // freePlayer returns false when no player exists, so onStopped is only sent when something
        // was actually stopped.
        if (freePlayer()) {
            for (VideoPlayerListener listener : copyListeners()) {
                listener.onStopped();
            }
        }
    }

    /**
     * Frees the player for good, e.g. when the screen goes away.
     */
    public void release() {
        if (freePlayer()) {
            for (VideoPlayerListener listener : copyListeners()) {
                listener.onRelease();
            }
        }
    }

    /**
     * Shared by stop and release, which differ only in the callback they send; the surface is kept
     * for the next play.
     */
    private boolean freePlayer() {
        if (mediaPlayer == null) {
            return false;
        }
        removeCallbacks(progressTask);
        mediaPlayer.release();
        mediaPlayer = null;
        setState(STATE_IDLE);
        return true;
    }

    @Override
    public void seekTo(int positionMs) {
        // Outside the prepared states the seek is dropped, not saved for later.
        if (isPrepared()) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && state == STATE_PLAYING;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getDuration() {
        // Returns 0 before preparation and after freeing, instead of asking a player that is not
        // ready.
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * States in which the player has a source ready and answers position and duration.
     */
    private boolean isPrepared() {
        return mediaPlayer != null && (state == STATE_PREPARED || state == STATE_PLAYING
                || state == STATE_PAUSED || state == STATE_COMPLETED);
    }

    @Override
    public void addPlayerListener(VideoPlayerListener listener) {
        // Null and a listener already in the list are ignored, so each listener hears each event
        // only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePlayerListener(VideoPlayerListener listener) {
        listeners.remove(listener);
    }

    private List<VideoPlayerListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    private void setState(int newState) {
        // Setting the same state again does nothing; for example, freePlayer after an earlier stop
        // does not send a second change to IDLE.
        if (state != newState) {
            state = newState;
            for (VideoPlayerListener listener : copyListeners()) {
                listener.onStateChanged(newState);
            }
        }
    }

    /**
     * Runs on the view's handler and posts itself again only while playing; pause, completion,
     * fail and freePlayer also remove it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int position = getCurrentPosition();
                for (VideoPlayerListener listener : copyListeners()) {
                    listener.onProgress(position);
                }
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /**
     * Scales the video into the view keeping its aspect ratio, centred.
     */
    private void updateTransform() {
        int width = getWidth();
        int height = getHeight();
        // Both sizes must be known, or the divisions below would divide by zero.
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        // TextureView stretches the frame to fill the view, so each axis is scaled back. For
        // example, a 1920x1080 video in a 1080x1920 view gives scale 0.5625, x factor 1.0 and y
        // factor about 0.316, around the centre: a centred 1080x607.5 picture.
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
        for (VideoPlayerListener listener : copyListeners()) {
            listener.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window frees the player the same way release does, so listeners get
        // onRelease.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface wraps the texture and stays in this field, so a later play call can hand it
        // to its player.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player drops the surface before it is released, so it never draws into a freed
        // surface.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself, since nothing draws
        // into it after this.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

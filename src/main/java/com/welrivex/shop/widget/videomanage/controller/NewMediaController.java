/*
 * Drives a VideoPlayerView from an overlay. Taps on the overlay toggle the controls, and the
 * buttons call start, pause and seekTo on the player. A listener registered through setVideoView
 * keeps the icons, the buffering spinner, both progress bars and the time labels in step with the
 * player's events. The flags controlsShown, fullScreen and alwaysShowBack decide together what the
 * top bar shows, so every change to them passes through updateTopBar. A delayed hideTask, reposted
 * by each show(), returns to the hidden state; dragging the seek bar cancels it and keeps player
 * progress from moving the thumb.
 */
package com.welrivex.shop.widget.videomanage.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.videomanage.video.VideoPlayer;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

import java.util.Locale;

/**
 * Controls drawn over a VideoPlayerView: the title and back button on top, play/pause, and the
 * progress bar with the times and the full-screen button. A tap shows or hides them; once shown
 * they hide again after 5 seconds, leaving a thin progress line. Full screen follows the screen
 * orientation (landscape is full screen) and setFullScreen. The back button shows in full screen,
 * or always after setAlwaysShowBack(true).
 */
public class NewMediaController extends FrameLayout {
    private static final int HIDE_DELAY_MS = 5000;
    /**
     * Both bars run from 0 to this value, so positions are mapped through the duration rather than
     * set in milliseconds.
     */
    private static final int PROGRESS_MAX = 1000;

    private View layoutTopBar;
    private ImageButton ibBack;
    private TextView tvVideoTitle;
    private ImageButton ibPlayPause;
    private ProgressBar bufferingProgress;
    private View layoutOperations;
    private TextView tvCurrentPosition;
    private SeekBar seekBar;
    private TextView tvDuration;
    private ImageButton ibFullScreen;
    private ProgressBar smallProgress;

    private VideoPlayerView videoView;
    /**
     * Changing it only swaps the icon and updates the top bar; nothing in this class resizes the
     * player.
     */
    private boolean fullScreen;
    private boolean alwaysShowBack;
    private boolean controlsShown;
    /**
     * Set by pause() and cleared by resume(), so a resume() with no pause() before it never starts
     * playback.
     */
    private boolean playingBeforePause;
    /**
     * True while the thumb is held; onProgress skips updates meanwhile so they don't pull the
     * thumb back.
     */
    private boolean dragging;
    /**
     * Gets full-screen button clicks, and back clicks in full screen when no back listener is set.
     */
    private OnClickListener fullClickListener;
    private OnClickListener backClickListener;

    public NewMediaController(@NonNull Context context) {
        this(context, null);
    }

    public NewMediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this FrameLayout itself, so the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_new_media_controller, this, true);
        layoutTopBar = findViewById(R.id.layout_top_bar);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        ibPlayPause = (ImageButton) findViewById(R.id.ib_play_pause);
        bufferingProgress = (ProgressBar) findViewById(R.id.progressBar_buffering);
        layoutOperations = findViewById(R.id.layout_operations);
        tvCurrentPosition = (TextView) findViewById(R.id.tv_current_position);
        seekBar = (SeekBar) findViewById(R.id.seekBar_progress);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        ibFullScreen = (ImageButton) findViewById(R.id.ib_full_screen);
        smallProgress = (ProgressBar) findViewById(R.id.progressBar_small);

        ibBack.setImageResource(R.mipmap.ic_back_arrow_white);
        // Starts in full screen when created in landscape, the same rule onConfigurationChanged
        // applies later.
        fullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateFullScreenIcon();
        updatePlayPauseIcon();
        // Starts hidden, with only the thin progress line visible and no hide timer posted.
        hide();

        // Taps on the overlay itself toggle the controls; the buttons handle their own clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsShown) {
                    // Drops the pending auto-hide when the user hides the controls by hand.
                    removeCallbacks(hideTask);
                    hide();
                } else {
                    show();
                }
            }
        });
        ibPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                // show() also refreshes the play/pause icon and restarts the 5-second timer.
                show();
            }
        });
        ibFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullClickListener != null) {
                    fullClickListener.onClick(v);
                }
            }
        });
        ibBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                } else if (fullScreen && fullClickListener != null) {
                    // Without a back listener, back leaves full screen the way the button does.
                    fullClickListener.onClick(v);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && videoView != null) {
                    // Only the time label follows the thumb while dragging; the player seeks once,
                    // on release.
                    tvCurrentPosition.setText(formatTime(toPosition(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Keeps the controls up while the thumb is held; show() on release posts the timer
                // again.
                removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (videoView != null) {
                    // Maps progress back to milliseconds, e.g. 250 of a 120000 ms video seeks to
                    // 30000.
                    videoView.seekTo(toPosition(seekBar.getProgress()));
                }
                show();
            }
        });
    }

    /**
     * The player these controls drive; its events update them.
     */
    public void setVideoView(VideoPlayerView videoView) {
        // Passing the same view again returns early, so the listener is never added twice.
        if (this.videoView == videoView) {
            return;
        }
        if (this.videoView != null) {
            // Detaches from the old player first, so its events stop updating these controls.
            this.videoView.removePlayerListener(playerListener);
        }
        this.videoView = videoView;
        if (videoView != null) {
            videoView.addPlayerListener(playerListener);
        }
        updatePlayPauseIcon();
        // With a null view, the bars reset to 0 and both labels show 00:00.
        updateProgress(videoView != null ? videoView.getCurrentPosition() : 0);
    }

    public void setVideoTitle(String title) {
        tvVideoTitle.setText(title);
    }

    public void setOnFullClickListener(OnClickListener listener) {
        this.fullClickListener = listener;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        this.backClickListener = listener;
    }

    public void setAlwaysShowBack(boolean alwaysShowBack) {
        this.alwaysShowBack = alwaysShowBack;
        updateTopBar();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        updateFullScreenIcon();
        updateTopBar();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called when the hosting view hierarchy receives the orientation change; landscape enters
        // full screen and portrait leaves it.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Shows the controls and hides them again after 5 seconds.
     */
    public void show() {
        controlsShown = true;
        layoutOperations.setVisibility(VISIBLE);
        ibPlayPause.setVisibility(VISIBLE);
        smallProgress.setVisibility(GONE);
        updateTopBar();
        updatePlayPauseIcon();
        // Removing first keeps a single pending hide, so each call restarts the full 5 seconds.
        removeCallbacks(hideTask);
        postDelayed(hideTask, HIDE_DELAY_MS);
    }

    public void hide() {
        controlsShown = false;
        layoutOperations.setVisibility(GONE);
        ibPlayPause.setVisibility(GONE);
        smallProgress.setVisibility(VISIBLE);
        updateTopBar();
    }

    /**
     * Pauses the video, remembering whether it was playing, e.g. when the screen goes to the
     * background.
     */
    public void pause() {
        // Recorded before pausing; a video that was already paused stays paused after resume().
        playingBeforePause = videoView != null && videoView.isPlaying();
        if (playingBeforePause) {
            videoView.pause();
        }
    }

    /**
     * Plays on if the video was playing at pause().
     */
    public void resume() {
        if (playingBeforePause && videoView != null) {
            videoView.start();
        }
        // Cleared so that a second resume() does nothing.
        playingBeforePause = false;
    }

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final VideoPlayer.VideoPlayerListener playerListener = new VideoPlayer.VideoPlayerListener() {
        @Override
        public void onStateChanged(int state) {
            // The spinner shows only in STATE_PREPARING; every other state hides it.
            bufferingProgress.setVisibility(state == VideoPlayer.STATE_PREPARING ? VISIBLE : GONE);
            updatePlayPauseIcon();
            if (state == VideoPlayer.STATE_IDLE) {
                // Idle puts the bars and the current time back at 0.
                updateProgress(0);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (!dragging) {
                updateProgress(progress);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // Scales percent to the 0..1000 bars, e.g. 40% gives 400.
            seekBar.setSecondaryProgress(percent * PROGRESS_MAX / 100);
            smallProgress.setSecondaryProgress(percent * PROGRESS_MAX / 100);
        }

        @Override
        public void onCompletion() {
            // Sets the bars to 1000 and the current time to the duration, then shows the controls
            // so play can be pressed again.
            updateProgress(videoView != null ? videoView.getDuration() : 0);
            show();
        }
    };

    private void updateTopBar() {
        // Back shows in full screen only while the controls are up. The title keeps its space when
        // hidden, and the bar stays without a background when only back shows.
        boolean showBack = alwaysShowBack || (fullScreen && controlsShown);
        ibBack.setVisibility(showBack ? VISIBLE : GONE);
        tvVideoTitle.setVisibility(controlsShown ? VISIBLE : INVISIBLE);
        layoutTopBar.setVisibility(showBack || controlsShown ? VISIBLE : GONE);
        layoutTopBar.setBackgroundColor(controlsShown ? 0x66000000 : 0);
    }

    private void updatePlayPauseIcon() {
        boolean playing = videoView != null && videoView.isPlaying();
        ibPlayPause.setImageResource(playing ? R.mipmap.ic_pause_white : R.mipmap.ic_play_white);
    }

    private void updateFullScreenIcon() {
        ibFullScreen.setImageResource(fullScreen ? R.mipmap.ic_narrow_white : R.mipmap.ic_full_screen_white);
    }

    /**
     * Shows position (ms) on the 0..1000 bars, e.g. 30000 of 120000 ms gives 250.
     */
    private void updateProgress(int position) {
        int duration = videoView != null ? videoView.getDuration() : 0;
        // Long math keeps 1000 * position from overflowing an int past about 35 minutes; a
        // duration of 0 gives 0.
        int progress = duration > 0 ? (int) (PROGRESS_MAX * (long) position / duration) : 0;
        seekBar.setProgress(progress);
        smallProgress.setProgress(progress);
        tvCurrentPosition.setText(formatTime(position));
        tvDuration.setText(formatTime(duration));
    }

    private int toPosition(int progress) {
        // Inverse of updateProgress, also computed in long; both callers check videoView for null
        // first.
        return (int) ((long) progress * videoView.getDuration() / PROGRESS_MAX);
    }

    /**
     * For example 65000 ms gives "01:05" and 3725000 ms gives "1:02:05".
     */
    private static String formatTime(int timeMs) {
        // Partial seconds are dropped, e.g. 65999 ms still shows 01:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}

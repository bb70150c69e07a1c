/*
 * Overlays playback controls on a VideoView. A tap on the controller switches between a full
 * operations panel and a thin progress bar, and show hides the panel again after five seconds. A
 * self-reposting runnable refreshes the seek bar, buffer progress and time labels about once per
 * second while the video plays, and progressScheduled keeps only one such chain posted. Both bars
 * use a 0–1000 scale, so positions are converted to and from thousandths of the duration.
 * setVideoView must be called before setMediaPlayer, show or play/pause, which read videoView
 * directly.
 */
package com.welrivex.shop.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.welrivex.shop.R;

import java.util.Formatter;
import java.util.Locale;

public class MyMediaController extends FrameLayout implements View.OnClickListener{

    /**
     * Records whether playback should continue. resumePlayback restarts the video only when this
     * is true. It is kept apart from videoView.isPlaying(), which reads false after pausePlayback.
     */
    public void setmIsPlaying(boolean mIsPlaying) {
        this.mIsPlaying = mIsPlaying;
    }

    private boolean mIsPlaying;
    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private boolean muted;
    private boolean fullScreen;
    /**
     * True while progressRunnable is posted or pending.
     */
    private boolean progressScheduled;
    /**
     * True while the user drags the seek-bar thumb, so progress refreshes do not move it under the
     * finger.
     */
    private boolean dragging;
    private TextView currentPositionText;
    private TextView durationText;
    StringBuilder formatBuilder;
    Formatter formatter;
    private ProgressBar smallProgressBar,bufferingProgress;
    private AppCompatSeekBar seekBar;
    private ImageButton playPauseButton, fullScreenButton,voiceButton;
    private LinearLayout operationsLayout;
    private OnClickListener fullScreenListener;
    /**
     * Position in milliseconds saved by pausePlayback and restored by resumePlayback.
     */
    private int savedPosition;

    public MyMediaController(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyMediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setOnFullClickListener(OnClickListener onClickListener) {
        fullScreenListener = onClickListener;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Each new player starts muted, with the mute icon shown and the panel hidden, and progress
     * refresh begins.
     */
    public void setMediaPlayer(final MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setVolume(0, 0);
        voiceButton.setImageResource(R.mipmap.ic_mute_white);
        muted = true;
        hideControls();
        updatePlayPauseIcon();
        startProgressUpdates();
        if (mediaPlayer != null) {
            // Shows the buffering spinner when the player stalls, and hides it when buffering ends
            // or the first frame renders. Returning false reports the event as not handled.
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            bufferingProgress.setVisibility(VISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:{
                            bufferingProgress.setVisibility(GONE);
                        }
                        break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private void init(Context context) {
        formatBuilder = new StringBuilder();
        // Formatter writes into formatBuilder, which formatTime reuses for every label.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // The layout is inflated against this view with attachToRoot false, then added explicitly.
        addView(LayoutInflater.from(context).inflate(R.layout.view_mymedia_controller, this,false));
        playPauseButton = (ImageButton)findViewById(R.id.ib_play_pause);
        bufferingProgress = (ProgressBar) findViewById(R.id.progressBar_buffering);
        operationsLayout = (LinearLayout) findViewById(R.id.layout_operations);
        smallProgressBar = (ProgressBar) findViewById(R.id.progressBar_small);
        currentPositionText = (TextView)findViewById(R.id.tv_current_position);
        durationText = (TextView)findViewById(R.id.tv_duration);
        seekBar = (AppCompatSeekBar)findViewById(R.id.seekBar_progress);
        fullScreenButton = (ImageButton)findViewById(R.id.ib_full_screen);
        voiceButton = (ImageButton)findViewById(R.id.ib_voice);
        operationsLayout.setVisibility(GONE);
        // Taps on the controller itself go to onClick below, which toggles the panel.
        setOnClickListener(this);
        fullScreenButton.setOnClickListener(new OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Without a registered listener the button does
                                                 // nothing. With one, the listener runs first, then
                                                 // the full-screen flag flips and the icon follows.
                                                 if (fullScreenListener != null) {
                                                     fullScreenListener.onClick(v);
                                                     if (fullScreen) {
                                                         fullScreen = false;
                                                     } else {
                                                         fullScreen = true;
                                                     }
                                                     updateFullScreenIcon();
                                                 }
                                             }
                                         }
        );
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (muted) {
                        // Unmuting sets both channels to half volume.
                        mediaPlayer.setVolume(0.5f, 0.5f);
                        voiceButton.setImageResource(R.mipmap.ic_sound_white);
                        muted = false;
                    } else {
                        mediaPlayer.setVolume(0, 0);
                        voiceButton.setImageResource(R.mipmap.ic_mute_white);
                        muted = true;
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (videoView != null) {
                    // Maps the 0–1000 progress back to milliseconds: progress 500 on a 120000 ms
                    // video seeks to 60000 ms.
                    int newPosition = (int) (((float) seekBar.getProgress() / 1000) * videoView.getDuration());
                    videoView.seekTo(newPosition);
                }
            }
        });
        playPauseButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isVideoPlaying()) {
                            videoView.pause();
                            setmIsPlaying(false);
                            stopProgressUpdates();
                        } else {
                            videoView.start();
                            setmIsPlaying(true);
                            startProgressUpdates();
                        }
                        updatePlayPauseIcon();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Hiding the panel also cancels the pending auto-hide, so that timer cannot cut short a
        // later show.
        if (operationsLayout.getVisibility() == GONE) {
            show();
        } else {
            hideControls();
            removeCallbacks(hideRunnable);
        }
    }

    private boolean isVideoPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }


    /**
     * Lets the host set the full-screen state and icon without calling fullScreenListener.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        updateFullScreenIcon();
    }


    private void updateFullScreenIcon() {
        if (fullScreen) {
            fullScreenButton.setImageResource(R.mipmap.ic_narrow_white);
        } else {
            fullScreenButton.setImageResource(R.mipmap.ic_full_screen_white);
        }
    }


    private void updatePlayPauseIcon() {
        // The icon follows the live isPlaying state, not mIsPlaying.
        playPauseButton.setImageResource(videoView.isPlaying() ? R.mipmap.ic_pause_white : R.mipmap.ic_play_white);
    }


    public void show() {
        operationsLayout.setVisibility(VISIBLE);
        smallProgressBar.setVisibility(GONE);
        updatePlayPauseIcon();
        playPauseButton.setVisibility(VISIBLE);
        startProgressUpdates();
        postDelayed(hideRunnable, 5000);
    }


    private void startProgressUpdates() {
        // Posting only when no chain is pending stops parallel loops from forming, since each one
        // would keep reposting itself.
        if (!progressScheduled) {
            post(progressRunnable);
            progressScheduled = true;
        }
    }


    private void stopProgressUpdates() {
        if (progressScheduled) {
            removeCallbacks(progressRunnable);
            progressScheduled = false;
        }
    }


    /**
     * Swaps the panel for the thin progress bar. It does not cancel a pending hideRunnable.
     */
    public void hideControls() {
        operationsLayout.setVisibility(GONE);
        smallProgressBar.setVisibility(VISIBLE);
        playPauseButton.setVisibility(GONE);
    }


    public void onVideoStarted() {
        startProgressUpdates();
        updatePlayPauseIcon();
        setmIsPlaying(true);
    }

    public void pausePlayback() {
        videoView.pause();
        // The position is saved after pausing. mIsPlaying is left unchanged, so a video that was
        // playing starts again in resumePlayback.
        savedPosition = videoView.getCurrentPosition();
        stopProgressUpdates();
    }

    public void resumePlayback() {
        // The refresh chain starts either way. It ends itself after one pass if nothing plays.
        if (mIsPlaying) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }
        startProgressUpdates();
    }

    public void reset() {
        stopProgressUpdates();
        seekBar.setProgress(0);
        setmIsPlaying(false);
        savedPosition = 0;
    }

    /**
     * Works like reset, but leaves the refresh chain and the seek bar untouched.
     */
    public void clearSavedPosition() {
        savedPosition = 0;
        setmIsPlaying(false);
    }

    /**
     * Shows hours only when they are non-zero: 3725000 ms gives 1:02:05, and 65000 ms gives 01:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Formatter appends to formatBuilder, so the builder is cleared first; otherwise each
        // result would carry the earlier ones.
        formatBuilder.setLength(0);
        return (hours > 0) ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            if (videoView != null && videoView.isPlaying()) {
                // Waits until the next whole second of playback so the labels tick in step. At
                // 3250 ms the next run is 750 ms later, near 4000 ms.
                postDelayed(progressRunnable, 1000 - (pos % 1000));
            } else {
                // With playback stopped the chain ends here. Clearing the flag lets
                // startProgressUpdates begin a new chain.
                progressScheduled = false;
            }
        }
    };

    /**
     * Writes position, buffer level and times into the views and returns the position for
     * scheduling. With no video view it returns 0 and changes nothing.
     */
    private int updateProgress() {
        if (videoView == null) {
            return 0;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (seekBar != null) {
            // Skipped while the duration is unknown (zero or negative) to avoid dividing by it,
            // and while the user drags the thumb.
            if (duration > 0 && !dragging) {
                // Uses long so that 1000 × position cannot overflow int on long videos. For
                // example, 30000 ms of 120000 ms gives 250.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
                smallProgressBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            // Scales the buffer percentage 0–100 to the bars' 0–1000 range; 45 becomes 450.
            seekBar.setSecondaryProgress(percent * 10);
            smallProgressBar.setSecondaryProgress(percent * 10);
        }
        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }
        if (currentPositionText != null) {
            currentPositionText.setText(formatTime(position));
        }
        return position;
    }
}

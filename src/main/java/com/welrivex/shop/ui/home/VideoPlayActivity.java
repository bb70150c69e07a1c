/*
 * Plays one video whose URL, title, thumbnail, size and close button come from the starting
 * intent. onCreate reads the extras and sizes and wires the player views. With no URL it shows a
 * blocking error dialog; otherwise it shows the thumbnail and plays, at once on network type 1 and
 * after a confirm dialog on any other type. A player listener swaps the thumbnail for the
 * background image when the state reaches 3. The controller's buttons and the back key switch
 * between portrait and landscape, onConfigurationChanged resizes the container to match, and
 * onDestroy releases the player.
 */
package com.welrivex.shop.ui.home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.videomanage.player.VideoPresenter;
import com.welrivex.shop.widget.videomanage.player.VideoPresenterImpl;
import com.welrivex.shop.widget.videomanage.info.VideoPlayInfo;
import com.welrivex.shop.widget.videomanage.info.VideoThumbnailLoader;
import com.welrivex.shop.widget.videomanage.controller.NewMediaController;
import com.welrivex.shop.widget.videomanage.video.VideoPlayer;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

/**
 * 视频播放界面
 */

public class VideoPlayActivity extends AppCompatActivity {
    
    @BindView(R.id.video_player_view)
    VideoPlayerView videoPlayerView;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.myMediaController)
    NewMediaController myMediaController;
    @BindView(R.id.img_video_thumbnail)
    ImageView imgVideoThumbnail;
    @BindView(R.id.layout_video_container)
    RelativeLayout layoutVideoContainer;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.img_video_player_bg)
    ImageView imgVideoPlayerBg;
    private String videoTitle;
    private String videoUrl;
    /**
     * Used directly as layout sizes in pixels; 0 keeps the size set by the layout file.
     */
    private int videoWidth;
    private int videoHeight;
    private String videoThumbnailUrl;
    private int seekPosition;
    /**
     * Read from the "canceledOnTouchOutSide" extra. When true, a close button is shown that
     * finishes the screen.
     */
    private boolean cancelOnTouchOutside;

    /**
     * Created with null and released in onDestroy.
     */
    private VideoPresenter<VideoPlayInfo> playerPresenter = new VideoPresenterImpl(null);

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        
        readIntentExtras();
        initPlayer();
        // The dialog cannot be cancelled, so its button, which closes the screen, is the only way
        // out.
        if (StringUtils.isEmpty(videoUrl)) {
            new ConfirmDialog()
                    .setTitle(getString(R.string.error_can_not_play_this_video))
                    .setSureText(getString(R.string.str_sure))
                    .setDialogCancelable(false)
                    .setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show(getSupportFragmentManager(), "confirmDialog");
        } else {
            loadThumbnail();
            // Plays at once only when NetworkUtils reports type 1; any other type waits for the
            // user to confirm.
            if (NetworkUtils.getNetworkType(getApplicationContext()) == 1) {
                playVideo(videoUrl);
            } else {
                new ConfirmDialog()
                        .setTitle(getString(R.string.hint_current_network_is_mobile_confirm_play))
                        .setSureText(getString(R.string.str_play))
                        .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(videoUrl);
                    }
                }).setCancelText(getString(R.string.str_cancel)).setCancelListener(new View.OnClickListener() {
                    // Cancelling keeps the screen open with the thumbnail shown and nothing
                    // playing.
                    @Override
                    public void onClick(View v) {
                        // no action on cancel
                    }
                }).show(getSupportFragmentManager(), "confirmDialog");
            }
        }
        
    }
    
    /**
     * Missing extras fall back to null strings, zero sizes and false, so an intent with no extras
     * ends at the no-URL dialog.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            videoTitle = getIntent().getStringExtra("videoTitle");
            videoUrl = getIntent().getStringExtra("videoUrl");
            videoThumbnailUrl = getIntent().getStringExtra("videoThumbnailUrl");
            seekPosition = getIntent().getIntExtra("seekPosition", 0);
            videoHeight = getIntent().getIntExtra("videoHeight", 0);
            videoWidth = getIntent().getIntExtra("videoWidth", 0);
            cancelOnTouchOutside = getIntent().getBooleanExtra("canceledOnTouchOutSide", false);
        }
    }
    
    private void initPlayer() {
        // Only positive sizes override the layout. Example: videoHeight 600 with videoWidth 0 sets
        // both heights to 600 and keeps the widths from the layout.
        if (videoHeight > 0) {
            layoutVideoContainer.getLayoutParams().height = videoHeight;
            imgVideoThumbnail.getLayoutParams().height = videoHeight;
        }
        if (videoWidth > 0) {
            layoutVideoContainer.getLayoutParams().width = videoWidth;
            imgVideoThumbnail.getLayoutParams().width = videoWidth;
        }
        if (cancelOnTouchOutside) {
            ibClose.setVisibility(View.VISIBLE);
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
        
        myMediaController.setVideoView(videoPlayerView);
        myMediaController.setAlwaysShowBack(true);
        // Only flips the requested orientation; the container is resized in
        // onConfigurationChanged.
        myMediaController.setOnFullClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        myMediaController.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape the back button returns to portrait instead of leaving the screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finishActivity();
                }
            }
        });
        videoPlayerView.addPlayerListener(new VideoPlayer.VideoPlayerListener() {
            @Override
            public void onVideoReady() {
                videoPlayerView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onStateChanged(int state) {
                // state 3: playback has started
                if (state == 3) {
                    imgVideoThumbnail.setVisibility(View.GONE);
                    imgVideoPlayerBg.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onProgress(int progress) {
                
            }
            
            @Override
            public void onSizeChanged(int i, int i1) {
                
            }
            
            @Override
            public void onCompletion() {
                
            }
            
            @Override
            public void onError(int i, int i1) {
                
            }
            
            @Override
            public void onRelease() {
                
            }
        });
    }

    private void finishActivity(){
    	// finishAfterTransition lets an exit transition play where the platform supports one, and
    	// falls back to a plain finish otherwise.
    	ActivityCompat.finishAfterTransition(this);
    }
    
    private void loadThumbnail() {
        // Loads the thumbnail center-cropped with a default placeholder. The background image
        // stays hidden until the state listener shows it.
        ImageLoadManager.getInstance().loadCenterCropDefault(getApplicationContext(), videoThumbnailUrl, R.mipmap.ic_default_loading_pic, imgVideoThumbnail);
        imgVideoPlayerBg.setVisibility(View.GONE);
        myMediaController.setVideoTitle(videoTitle);
    }
    
    private void playVideo(String videoUrl) {
        if (!StringUtils.isEmpty(videoUrl)) {
            // The URL passes through StringUtils.convertToHttp before playback, and the controller
            // is shown at once so its title and controls are visible.
            playerPresenter.play(new VideoThumbnailLoader(0, imgVideoThumbnail), videoPlayerView, StringUtils.convertToHttp(videoUrl));
            myMediaController.show();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause forward to the controller so it follows the activity's visibility.
        myMediaController.resume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        myMediaController.pause();
    }
    
    @Override
    public void onBackPressed() {
        // In full screen the first back press returns to portrait, and a later press leaves.
        if (myMediaController.isFullScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finishActivity();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes only when a height was given. Example: videoHeight 600 and videoWidth 0 give 600
        // high and match-parent wide in portrait, and match-parent both ways with the fullscreen
        // window flag in landscape.
        if (videoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = layoutVideoContainer.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = videoHeight;
                layoutParams.width = videoWidth > 0 ? videoWidth : ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is gone.
        playerPresenter.release();
    }
}

/*
 * Splash screen that waits up to five seconds, can show a server-provided banner with a skip
 * countdown, then opens either a guide screen or the main screen. onCreate checks location and
 * storage permissions first, and the splash timer starts either immediately or once the permission
 * result arrives. All timing runs through one Handler: a fallback jump message, and a countdown
 * message that reschedules itself each second once a banner image has loaded. Every path that
 * leaves the screen clears pending messages first, so no later message navigates again.
 */
package com.welrivex.shop.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.Banner;
import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.GetBannerReq;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.FileUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends RxAppCompatActivity {
    @BindView(R.id.img_welcome)
    ImageView imgWelcome;
    @BindView(R.id.btn_count_down)
    AppCompatButton btnCountDown;
    /**
     * Optional extra forwarded unchanged to MainActivity.
     */
    private JumpBean jumpBean;
    private Banner banner;
    /**
     * Set from the tapped banner's link and forwarded to MainActivity as "url".
     */
    private String jumpUrl;
    /**
     * Fallback delay in milliseconds before MSG_JUMP navigates when no banner image loads.
     */
    private int splashDelay = 5000;
    private final int MSG_JUMP = 1;
    private final int MSG_COUNTDOWN = 2;
    private final int MSG_SKIP=3;
    /**
     * Seconds shown on the skip button; counted down to zero by MSG_COUNTDOWN.
     */
    private int countDown = 5;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_JUMP:
                    navigateNext();
                    break;
                // The label shows the current value before decrementing, so starting from 5 it
                // reads 5, 4, 3, 2, 1, 0 one second apart and navigates on the tick that shows 0,
                // about five seconds after the image appeared.
                case  MSG_COUNTDOWN:
                    btnCountDown.setText("点击跳过" + countDown);
                    if (countDown > 0) {
                        countDown-- ;
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        navigateNext();
                    }
                    break;
                case MSG_SKIP:
                    navigateNext();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, as when launched again into an existing
        // task, it finishes at once instead of replaying the splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        readJumpBean();

        // When permissions are missing, startSplash is deferred to onRequestPermissionsResult; the
        // saved user is restored either way.
        if (ensurePermissions()) {
            startSplash();
        }
        restoreUserSession();
    }

    private void readJumpBean() {
        if (getIntent() != null) {
            jumpBean = getIntent().getParcelableExtra("jumpBean");
        }
    }

    /**
     * MSG_JUMP is the fallback: it navigates after splashDelay unless a loaded banner image
     * cancels it and starts the countdown instead.
     */
    public void startSplash() {
        loadBanner();
        handler.sendEmptyMessageDelayed(MSG_JUMP, splashDelay);
    }

    public void loadBanner() {
        // Fetched on an IO thread and delivered on the main thread; bindUntilEvent(DESTROY) stops
        // delivery once the activity is destroyed. Only the first banner of a successful result is
        // used, and an error is only printed, leaving the fallback jump to move on.
        ApiClient.getInstance().getCommonApi().getBanner(new GetBannerReq(1, "loadad"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) {
                        handleBanner((BaseBean<List<Banner>>) o);
                    }

                    public void handleBanner(@NonNull BaseBean<List<Banner>> result) {
                        if (result.getCode() == ResultCode.SUCCESS.getCode()) {
                            List<Banner> items = result.getContent();
                            if (items != null && !items.isEmpty()) {
                                banner = items.get(0);
                                showBannerImage(banner.getPicUrls());
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) {
                        handleBannerError((Throwable) o);
                    }

                    public void handleBannerError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void showBannerImage(String url) {
        // Images that FileUtil.getSimpleClassName reports as "gif" go through the GIF loader; all
        // others are requested through loadWithListener using screenWidthUrl(url).
        if ("gif".equalsIgnoreCase(FileUtil.getSimpleClassName(url))) {
            ImageLoadManager.getInstance().loadGif(this, url, imgWelcome, new RequestListener<GifDrawable>() {
                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Once the image is ready, the fallback jump is cancelled and the countdown
                    // starts, giving the banner its own five seconds. Returning false lets Glide
                    // still set the resource on the view.
                    handler.removeMessages(MSG_JUMP);
                    btnCountDown.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }
            });

        } else {
            ImageLoadManager.getInstance().loadWithListener(this, ImageLoadManager.getInstance().screenWidthUrl(url),
                    R.mipmap.bg_welcome, imgWelcome, new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            handler.removeMessages(MSG_JUMP);
                            btnCountDown.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(MSG_COUNTDOWN);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }
                    });
        }
    }

    @OnClick({R.id.img_welcome, R.id.btn_count_down})
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the image acts only when the banner has a non-empty link; it then goes
            // straight to MainActivity with that link, bypassing the guide check in navigateNext.
            case R.id.img_welcome:
                try {
                    if (banner != null && !StringUtils.isEmpty(banner.getTzUrl())) {
                        jumpUrl = banner.getTzUrl();
                        openMainActivity();
                        cancelPendingMessages();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_count_down:
                navigateNext();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the saved user only when none is in memory, so an existing session is not
     * overwritten.
     */
    public void restoreUserSession() {
        if (UserManager.getInstance().getUser() == null && UserManager.getInstance().hasSavedUser()) {
            UserBean savedUser = UserManager.getInstance().loadSavedUser();
            UserManager.getInstance().setUser(savedUser);
        }
    }

    public void navigateNext() {
        // Cleared first so a countdown or jump still queued cannot call this again while the
        // activity is finishing.
        cancelPendingMessages();
        // The guide opens whenever the stored "guideVersion" differs from the current app version;
        // otherwise the main screen opens.
        if (!DeviceUtils.getAppVersion(getApplicationContext()).equals(PrefsUtils.getString(getApplicationContext(), "guideVersion", ""))) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            openMainActivity();
        }
        finish();
    }

    private void openMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Each extra is added only when present, so MainActivity sees no "url" or "jumpBean" key
        // otherwise.
        if (!StringUtils.isEmpty(jumpUrl)) {
            mainIntent.putExtra("url", jumpUrl);
        }
        if (jumpBean != null) {
            mainIntent.putExtra("jumpBean", jumpBean);
        }
        startActivity(mainIntent);
    }

    /**
     * Collects only the permissions not yet granted and requests just those; returns true only
     * when none of the four is missing, which lets onCreate start the splash immediately.
     */
    public boolean ensurePermissions() {
        List incomingMessages = new ArrayList();
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            incomingMessages.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            incomingMessages.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            incomingMessages.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            incomingMessages.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (CollectionUtils.isNotEmpty(incomingMessages)) {
            String[] strings = new String[incomingMessages.size()];
            incomingMessages.toArray(strings);
            requestPermissions(strings);
            return false;
        } else {
            return true;
        }
    }

    public void requestPermissions(String[] permissions) {
        // Request code 6 is the value onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, permissions, 6);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions,
            @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            // The hint toast appears when the result array is empty or its first entry is denied;
            // the splash starts in either case, so a denial does not block entry.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_no_permission_hint));
            }
            startSplash();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued messages so a delayed jump or countdown cannot navigate after the
        // activity is gone.
        cancelPendingMessages();
    }

    public void cancelPendingMessages() {
        handler.removeMessages(MSG_SKIP);
        handler.removeMessages(MSG_JUMP);
        handler.removeMessages(MSG_COUNTDOWN);
    }
}

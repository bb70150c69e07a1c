/*
 * Wraps an AdvTextSwitcher inflated from view_home_adv and drives it with one AutoPlayer, created
 * on the first start and reused afterwards with an updated interval. New texts start playback only
 * when no player exists or the player reports being paused, and detaching from the window stops
 * the player.
 */
package com.welrivex.shop.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.advtextswitcher.AdvTextSwitcher;
import com.welrivex.shop.widget.advtextswitcher.AutoPlayer;

import java.util.List;

public class HomeAdvView extends FrameLayout {
    public AdvTextSwitcher advSwitcher;
    private AutoPlayer controller;

    public HomeAdvView(@NonNull Context context) {
        this(context, null);
    }

    public HomeAdvView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.shape_gray_bg);
        // Inflating with this view as the root attaches the layout as its child, so findViewById
        // finds the switcher on the next line.
        LayoutInflater.from(context).inflate(R.layout.view_home_adv, this);
        advSwitcher = (AdvTextSwitcher) findViewById(R.id.adv);
    }

    /**
     * 按给定间隔开始轮播
     *
     * @param interval 轮播间隔时间
     */
    public void setAdvTextData(int interval) {
        // Always starts, unlike setTextsAndStart, which leaves a player that is not paused alone.
        startSwitching(interval);
    }

    public void setTextsAndStart(List<String> adsInfo, int interval) {
        advSwitcher.setTexts(adsInfo);
        // A player that is not paused keeps running with the new texts and its old interval; the
        // interval argument is then ignored.
        if (controller == null || controller.isPaused()) {
            startSwitching(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves the window with its screen: the player stops; new texts start it again.
        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * 开始轮播
     *
     * @param interval 轮播间隔时间
     */
    private void startSwitching(int interval) {
        // The player is made once and bound to advSwitcher; later calls reuse it and change only
        // its interval before starting it.
        if (controller == null) {
            controller = new AutoPlayer(advSwitcher, interval);
        } else {
            controller.setInterval(interval);
        }
        controller.start();
    }
}

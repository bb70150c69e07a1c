/*
 * Timer that calls advance on an AdvTextSwitcher every interval milliseconds by posting a Runnable
 * that reschedules itself on a Handler; start and stop flip the paused flag and post or remove
 * that Runnable.
 */
package com.welrivex.shop.widget.advtextswitcher;

import android.os.Handler;

public class AutoPlayer {

    private AdvTextSwitcher switcher;
    private int interval;
    private boolean paused = false;

    public AutoPlayer() {
        this.interval = 1000;
    }

    public AutoPlayer(AdvTextSwitcher switcher, int interval) {
        this.switcher = switcher;
        this.interval = interval;
    }

    public boolean isPaused() {
        return paused;
    }

    public AutoPlayer setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public void start() {
        paused = false;
        if (switcher != null) {
            // Removing any pending tick first keeps repeated start calls from queueing a second
            // chain of ticks.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval);
        }
    }

    public void stop() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public Handler handler = new Handler();
    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (paused || null == switcher) {
                return;
            }
            switcher.advance();
            // The tick reposts itself, so a new value from setInterval applies from the next tick.
            handler.postDelayed(this, interval);
        }
    };

}

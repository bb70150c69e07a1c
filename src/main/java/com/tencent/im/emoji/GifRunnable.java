package com.tencent.im.emoji;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 驱动动图表情的共享循环：在主线程按各帧时长切换所有动图的帧
 * <p>
 * Drawables are held weakly: once the text showing one is gone, it drops out of the loop, and
 * the loop stops when none is left. A new span restarts it through resumeHandler.
 */
public class GifRunnable implements Runnable {

    /**
     * Shortest wait between two rounds, in ms.
     */
    private static final long MIN_DELAY = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WeakReference<AnimatedGifDrawable>> drawables = new ArrayList<>();
    private boolean running;

    public synchronized void addDrawable(AnimatedGifDrawable drawable) {
        if (drawable.isAnimated()) {
            drawables.add(new WeakReference<>(drawable));
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Starts the loop again when a container (a text) gets a new animated span. The loop is
     * shared, so it runs for the drawables of every container.
     */
    public synchronized void resumeHandler(Object containerTag) {
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        long next = Long.MAX_VALUE;
        synchronized (this) {
            Iterator<WeakReference<AnimatedGifDrawable>> iterator = drawables.iterator();
            while (iterator.hasNext()) {
                AnimatedGifDrawable drawable = iterator.next().get();
                if (drawable == null) {
                    iterator.remove();
                } else {
                    next = Math.min(next, drawable.advance(now));
                }
            }
            if (drawables.isEmpty()) {
                running = false;
                return;
            }
        }
        handler.postDelayed(this, Math.max(MIN_DELAY, next - now));
    }
}

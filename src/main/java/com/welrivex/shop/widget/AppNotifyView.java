/*
 * Shows queued notification rows one at a time inside a vertical linear layout, each animated in
 * and later dismissed. showNotify enqueues a bean, and showNext inflates a row for it only while
 * displayCount is below maxDisplayCount. A delayed MSG_SHOW on the handler later dismisses the
 * oldest row. Once its out animation ends, the count drops and the next queued bean is shown. Taps
 * on a row pass that row's bean to the registered click listener.
 */
package com.welrivex.shop.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivex.shop.R;
import com.welrivex.shop.bean.AppNotifyBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.util.ArrayDeque;
import java.util.Queue;

public class AppNotifyView extends LinearLayout {

    /**
     * Beans wait here for a free display slot and are taken in FIFO order by showNext. ArrayDeque
     * rejects null, so showNotify(null) throws NullPointerException.
     */
    private Queue<AppNotifyBean> pendingQueue = new ArrayDeque<>();

    private LayoutInflater inflater;

    private final int MSG_SHOW = 1;
    private final int MSG_NEXT = 2;

    /**
     * Default time in milliseconds that a row stays before MSG_SHOW dismisses it. It is used when
     * a bean's show time is zero or negative, and as the delay when a dismissal is rescheduled.
     */
    private final int showDuration = 3*1000;

    private int displayCount;
    /**
     * With the limit at 1, only one row counts as displayed at a time, so a second showNotify just
     * waits in the queue.
     */
    private int maxDisplayCount = 1;

    Animation inAnimation;
    Animation outAnimation;

    private OnNotifyClickListener clickListener;

    /**
     * Built with the no-argument constructor, this handler runs its messages on the looper of the
     * thread that creates the view, which is the thread that also touches the child views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SHOW:
                    // Always dismisses child 0, the oldest row, because rows are appended at the
                    // end.
                    dismissChild(0, new DismissListener() {
                        @Override
                        public void onDismissed(View view) {
                            addDisplayCount(-1);
                            // If no queued bean could be shown but rows remain, another dismissal
                            // is scheduled so leftover rows still go away. The hasMessages check
                            // keeps at most one MSG_SHOW pending.
                            if(!showNext() && hasVisibleView() && !hasMessages(MSG_SHOW)){
                                sendEmptyMessageDelayed(MSG_SHOW, showDuration);
                            }
                        }
                    });
                    break;
                case MSG_NEXT:
                    addNotifyView(pendingQueue.poll());
                    break;
            }
        }
    };

    public AppNotifyView(Context context) {
        super(context);
        init(context);
    }

    public AppNotifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setOrientation(VERTICAL);
    }

    public AppNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setOrientation(VERTICAL);
    }

    private void init(Context context){
        inflater = LayoutInflater.from(context);

        setmInAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.app_notify_anim_come_in));
        setmOutAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.app_notify_anim_get_out));
    }

    public void setmInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    public void setmOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    /**
     * Synchronized so that count updates from showNext and from the dismiss callback don't
     * interleave. The count goes up by one per shown row and down by one per dismissed row.
     */
    private synchronized void addDisplayCount(int count){
        displayCount += count;
    }

    public void showNotify(AppNotifyBean bean){
        pendingQueue.add(bean);
        showNext();
    }

    /**
     * Returns true only when a slot was free and a bean was taken. The count is raised before the
     * row is added, so any nested call already sees the slot as used.
     */
    private synchronized boolean showNext(){
        if(!isDisplayFull() && !isQueueEmpty()){
            addDisplayCount(1);
            addNotifyView(pendingQueue.poll());
            return true;
        } else {
            return false;
        }
    }

    private void addNotifyView(final AppNotifyBean bean){
        View child = inflater.inflate(R.layout.layout_app_notify, this, false);
        ((TextView)child.findViewById(R.id.tv_des)).setText(bean.getContent());

        // Type 2 rows show a head image with the default user head as placeholder and hide the
        // right arrow. Every other type shows a center-cropped product image.
        if(bean.getMsgType() == 2) {
            ImageLoadManager.getInstance().loadPlaceholderFitCenter(getContext().getApplicationContext(),
                    bean.getHeadUrl(), R.mipmap.ic_default_user_head, (ImageView) child.findViewById(R.id.img));
            child.findViewById(R.id.img_right_arrow).setVisibility(INVISIBLE);
        } else {
            ImageLoadManager.getInstance().loadCenterCropDefault(getContext().getApplicationContext(),
                    bean.getProductUrl(), R.mipmap.ic_default_loading_pic, (ImageView) child.findViewById(R.id.img));
        }
        // Rows are appended last, which is why dismissal takes index 0 as the oldest.
        addView(child);

        if(inAnimation != null){
            child.startAnimation(inAnimation);
        }
        child.setVisibility(VISIBLE);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onNotifyClick(bean);
                }
            }
        });
        // Only one dismissal timer runs at a time, so a row added while one is pending gets no
        // timer of its own. The delay is the bean's show time when positive, e.g. 5000 gives 5 s,
        // while 0 falls back to 3000 ms.
        if(!handler.hasMessages(MSG_SHOW)) {
            handler.sendEmptyMessageDelayed(MSG_SHOW, (bean.getShowTime()>0? bean.getShowTime():showDuration));
        }
    }

    private void dismissChild(int index, DismissListener dismissListener){
        if(index < getChildCount()){
            final View child = getChildAt(index);
            // Only a visible row is dismissed; for any other child the call does nothing and no
            // listener runs.
            if(child.getVisibility() == VISIBLE) {
                if(outAnimation != null) {
                    child.startAnimation(outAnimation);
                    // The single outAnimation is shared by all rows, so setting its listener here
                    // replaces the one set for any earlier row.
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            child.setVisibility(GONE);
                            // Removal and the callback are posted to the main looper instead of
                            // run inline, so the child list is not changed from inside the
                            // animation's own end callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    removeView(child);
                                    if(dismissListener != null){
                                        dismissListener.onDismissed(child);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    removeView(child);
                }
            }
        }
    }

    private boolean hasVisibleView(){
        // Counts children, not their visibility, so a row that is GONE but not yet removed still
        // counts.
        return getChildCount()>0;
    }

    private boolean isDisplayFull(){
        return displayCount >= maxDisplayCount;
    }

    private boolean isQueueEmpty(){
        return pendingQueue.isEmpty();
    }

    public void setOnAppNotifyClickListener(OnNotifyClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Receives the bean of the tapped row. It is set through setOnAppNotifyClickListener, and
     * while it is null, taps do nothing.
     */
    public interface OnNotifyClickListener{
        public void onNotifyClick(AppNotifyBean bean);
    }

    interface DismissListener{
        public void onDismissed(View child);
    }
}

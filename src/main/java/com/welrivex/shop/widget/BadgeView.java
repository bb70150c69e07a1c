/*
 * Shows a numeric badge that pops in when given a positive count and shrinks away when given zero
 * or less. setBadgeCount delays each count by 500 ms through RxJava, switches to the Android main
 * thread, then picks the show or hide path. The most recent hide animation is kept in hideSet so
 * that a later show can cancel it.
 */
package com.welrivex.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BadgeView extends AppCompatTextView {
    /**
     * The last hide animation started. It is kept only so that a positive count can cancel it
     * before it hides the view.
     */
    private AnimatorSet hideSet;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBadgeCount(int count){
        // Each call makes its own subscription, so rapid calls land one by one, each 500 ms after
        // its call. delay runs on RxJava's computation scheduler, hence observeOn before the view
        // is touched.
        Observable.just(count)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        updateBadge(integer);
                    }

                    public void updateBadge(Integer count) {
                        if(count >0) {
                            // Counts above 99 are capped, e.g. 150 shows 99.
                            if(count > 99) {
                                setText("99");
                            } else {
                                setText(String.valueOf(count));
                            }
                            // Cancelling an Animator also fires onAnimationEnd, which sets GONE
                            // here. The cancel must therefore come before setVisibility(VISIBLE),
                            // or the badge would stay hidden.
                            if (hideSet != null) {
                                hideSet.cancel();
                            }
                            setVisibility(VISIBLE);
                            animateShow();
                        } else {
                            // Zero or negative counts, e.g. 0, shrink the badge and leave it GONE.
                            animateHide();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                    }
                });
    }

    private void animateShow(){
        // Pops in two steps: scale goes from 0 to 1.3 in 200 ms, then on end from 1.3 back to 1.0
        // in 150 ms, which gives an overshoot.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.3f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(200L);
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(BadgeView.this, "scaleX", 1.3F, 1.0F);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(BadgeView.this, "scaleY", 1.3F, 1.0F);
                AnimatorSet scaleSet = new AnimatorSet();
                scaleSet.setDuration(150L);
                scaleSet.playTogether(scaleX, scaleY);
                scaleSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleSet.start();
    }

    private void animateHide() {
        // Shrinks from full size to 0 over 300 ms, then hides the view. It always starts from 1.0,
        // whatever the current scale is.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(300L);
        hideSet = scaleSet;
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleSet.start();
    }
}

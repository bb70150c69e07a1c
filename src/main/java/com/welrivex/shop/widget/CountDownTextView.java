/*
 * Turns a text view into a disabled seconds countdown, driven by one-second handler messages, that
 * restores its earlier text and enables itself when done.
 */
package com.welrivex.shop.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CountDownTextView extends AppCompatTextView {

    private String originalText;
    private int countdownTime = 60;
    private int remainingSeconds;

    /**
     * Decrements before showing, so a start of 60 shows 59 at once, shows 1 after 58 s and
     * restores the text at 59 s. A start of 1 restores at once without ever disabling.
     */
    Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            remainingSeconds--;
            if(remainingSeconds > 0){
                setText(remainingSeconds+"秒");
                setEnabled(false);
                sendEmptyMessageDelayed(1, 1000);
            } else {
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    /**
     * Saves the current text to restore later and sends the first tick without delay.
     */
    public void startCountdown(){
        originalText = getText().toString();
        remainingSeconds = countdownTime;
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Uses the given seconds for this run only; the countdownTime field is left unchanged.
     */
    public void startCountdown(int countdownTime){
        originalText = getText().toString();
        remainingSeconds = countdownTime;
        countdownHandler.sendEmptyMessage(1);
    }
}

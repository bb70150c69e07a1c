package com.welrivex.shop.widget.videomanage;

import android.view.View;

/**
 * Moves a view, e.g. the video overlay that follows its list item. Each call applies at once, so
 * the view's position on screen can be read right after it.
 */
public class ViewAnimator {
    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationY(float translationY) {
        view.setTranslationY(translationY);
        return this;
    }
}

/*
 * Builds bottom sheets whose content layout is inflated into a transparent FrameLayout wrapper
 * while the dialog is being constructed. Subclasses supply the layout through getLayoutResId and
 * fill it in initContent, which runs in onCreate after the superclass setup. Because
 * buildContentView runs inside the constructor, overrides of getLayoutResId and usesFullWidth run
 * before the subclass's own field initializers. Those overrides must therefore not rely on
 * subclass fields.
 */
package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    private FrameLayout container;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
        buildContentView();
    }

    public BaseBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        buildContentView();
    }

    private void buildContentView() {
        container = new FrameLayout(getContext());
        container.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width fixes the wrapper at the screen width in pixels, for example 1080 on a
        // 1080-pixel display. Otherwise the wrapper matches its parent.
        if (usesFullWidth()) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            container.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Passing the container with attach set to false gives the inflated root FrameLayout
        // params; the addView call that follows adds it once.
        View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), container, false);
        container.addView(contentView);
        setContentView(container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    protected boolean usesFullWidth() {
        return true;
    }

    protected abstract void initContent();

    protected abstract int getLayoutResId();
}

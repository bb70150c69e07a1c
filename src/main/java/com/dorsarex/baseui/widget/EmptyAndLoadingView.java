/*
 * Adds an empty-data screen on top of LoadingView. The inflated layout_empty_view becomes the
 * content view, so showing the empty state is the same as hiding the loading and error layers. The
 * error image and text can share one retry listener.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorsarex.baseui.R;

/**
 * Description: 列表的空布局：加载中、加载失败（点击重新加载）与无数据三种状态，
 * 无数据状态即layout_empty_view
 */
public class EmptyAndLoadingView extends LoadingView {

    public EmptyAndLoadingView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflated without attaching, so setContentView does the single addView that puts it
        // beneath the state layers.
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, false));
    }

    /**
     * 显示无数据状态
     */
    public void showEmpty() {
        hideLoading();
    }

    /**
     * 点击加载失败的文字或图片时的处理，一般为重新加载
     */
    public void setErrorToReLoadListener(View.OnClickListener listener) {
        getTv_error().setOnClickListener(listener);
        getImgError().setOnClickListener(listener);
    }
}

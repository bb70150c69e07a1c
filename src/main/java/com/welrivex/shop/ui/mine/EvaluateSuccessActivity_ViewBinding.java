/*
 * Binds EvaluateSuccessActivity's two header fields to views under the root passed in, which is
 * headerView, and unbind nulls them and clears the target so a second call throws.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class EvaluateSuccessActivity_ViewBinding implements Unbinder {
    private EvaluateSuccessActivity target;

    @UiThread
    public EvaluateSuccessActivity_ViewBinding(EvaluateSuccessActivity target, View source) {
        this.target = target;

        target.imgEvaluateSuccess = Utils.findRequiredViewAsType(source, R.id.img_evaluate_success, "field 'imgEvaluateSuccess'", ImageView.class);
        target.tvThankWord = Utils.findRequiredViewAsType(source, R.id.tv_thank_word, "field 'tvThankWord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgEvaluateSuccess = null;
        target.tvThankWord = null;
    }
}

/*
 * Binds UpdateUserInfoActivity's edit field and hint text by looking each up by id and type in the
 * source view, and throws if either is missing. unbind nulls both fields and the target, and
 * throws IllegalStateException if it is called a second time.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.ClearEditText;
import com.welrivex.shop.R;

public class UpdateUserInfoActivity_ViewBinding implements Unbinder {
    private UpdateUserInfoActivity target;

    @UiThread
    public UpdateUserInfoActivity_ViewBinding(UpdateUserInfoActivity target, View source) {
        this.target = target;

        target.etUserInfo = Utils.findRequiredViewAsType(source, R.id.et_user_info, "field 'etUserInfo'", ClearEditText.class);
        target.tvHintMsg = Utils.findRequiredViewAsType(source, R.id.tv_hint_msg, "field 'tvHintMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateUserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etUserInfo = null;
        target.tvHintMsg = null;
    }
}

/*
 * Looks up the img and imgDelete views of a CommentImgAdapter.ViewHolder from its item view,
 * assigns them to the holder's fields, and clears both fields again on unbind.
 */
package com.welrivex.shop.adapter.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class CommentImgAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentImgAdapter.ViewHolder target;

    @UiThread
    public CommentImgAdapter$ViewHolder_ViewBinding(CommentImgAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if either view is missing from the layout or has another
        // type, so binding fails at once instead of leaving a null field.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source,R.id.img_delete,"field 'imgDelete'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentImgAdapter.ViewHolder target = this.target;
        // unbind can run only once: the target is nulled right after this check, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.imgDelete = null;
    }
}

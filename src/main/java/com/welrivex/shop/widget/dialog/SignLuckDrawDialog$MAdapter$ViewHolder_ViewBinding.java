/*
 * Connects one grid cell's holder to its views. The constructor finds the cover image, the result
 * image and the result container by id inside the item view and stores them in the holder's
 * fields, failing at once if any is missing or has the wrong type. unbind clears those fields and
 * may run only once.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SignLuckDrawDialog$MAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SignLuckDrawDialog.MAdapter.ViewHolder target;

    @UiThread
    public SignLuckDrawDialog$MAdapter$ViewHolder_ViewBinding(SignLuckDrawDialog.MAdapter.ViewHolder target, View source) {
        this.target = target;

        // The field name passed with each lookup goes into the error message, so a missing id
        // reports which holder field could not be bound.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.layoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layoutResult'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignLuckDrawDialog.MAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.imgResult = null;
        target.layoutResult = null;
    }
}

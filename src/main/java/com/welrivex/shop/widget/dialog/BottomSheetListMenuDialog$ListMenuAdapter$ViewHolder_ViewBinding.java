/*
 * Binds the image, text and right-text views of one row holder in the plain list sheet to the
 * holder's fields by id, and clears them on unbind. Each lookup is required, so a row layout
 * missing any of these ids fails when the holder is built.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class BottomSheetListMenuDialog$ListMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BottomSheetListMenuDialog.ListMenuAdapter.ViewHolder target;

    @UiThread
    public BottomSheetListMenuDialog$ListMenuAdapter$ViewHolder_ViewBinding(BottomSheetListMenuDialog.ListMenuAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgListMenu = Utils.findRequiredViewAsType(source, R.id.img_list_menu, "field 'imgListMenu'", ImageView.class);
        target.tvListMennu = Utils.findRequiredViewAsType(source, R.id.tv_list_mennu, "field 'tvListMennu'", TextView.class);
        target.tvListMennuRight = Utils.findRequiredViewAsType(source, R.id.tv_list_mennu_right, "field 'tvListMennuRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSheetListMenuDialog.ListMenuAdapter.ViewHolder target = this.target;
        // The first unbind nulls the target, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgListMenu = null;
        target.tvListMennu = null;
        target.tvListMennuRight = null;
    }
}

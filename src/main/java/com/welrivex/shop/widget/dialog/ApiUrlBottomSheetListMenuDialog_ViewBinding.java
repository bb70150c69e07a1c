/*
 * Binds the api url dialog's title, list, add-url form and three text fields to its fields by id,
 * and routes taps on the save and cancel buttons to the dialog's onClick. Each lookup is required,
 * so a layout missing any of these ids fails here, not later in onCreate or onClick. The two
 * button views are kept so that unbind can detach their listeners. Unbind may run only once.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class ApiUrlBottomSheetListMenuDialog_ViewBinding implements Unbinder {
    private ApiUrlBottomSheetListMenuDialog target;

    private View viewBtnSave;
    private View viewBtnCancel;

    @UiThread
    public ApiUrlBottomSheetListMenuDialog_ViewBinding(final ApiUrlBottomSheetListMenuDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutAddApiUrl = Utils.findRequiredView(source, R.id.layout_add_api_url, "field 'layoutAddApiUrl'");
        target.etApiUrl = Utils.findRequiredViewAsType(source, R.id.et_api_url, "field 'etApiUrl'", EditText.class);
        target.etApiUrl2 = Utils.findRequiredViewAsType(source, R.id.et_api_url2, "field 'etApiUrl2'", EditText.class);
        target.etWebServer = Utils.findRequiredViewAsType(source, R.id.et_web_server, "field 'etWebServer'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        viewBtnSave = view;
        // DebouncingOnClickListener ignores further taps until the main thread has run again after
        // a handled tap, so a fast double tap on save is not handled twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApiUrlBottomSheetListMenuDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.layoutAddApiUrl = null;
        target.etApiUrl = null;
        target.etApiUrl2 = null;
        target.etWebServer = null;

        // Clearing the listeners drops the buttons' references to this binding and, through it, to
        // the dialog.
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}

/*
 * Forces the user to sign in again: on creation it logs the current user out and shows a
 * non-cancelable confirmation dialog with the message from the "title" extra or a default text.
 * Confirming opens the login type selection, carrying an intent for MainActivity, then finishes
 * this activity and calls the application's exitApp. The back key is consumed so the dialog cannot
 * be skipped.
 */
package com.welrivex.shop.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.widget.dialog.ConfirmDialog;

/**
 * 重新登录
 */

public class ReloginActivity extends AppCompatActivity {
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XHApplication.getInstance().addActivity(this);
        // The translucent status flag exists from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            //设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        loadIntentData();
    }

    public void loadIntentData() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            showReloginDialog();
        } else {
            finish();
        }
    }

    public void showReloginDialog() {
        // Logout happens before the dialog is shown, so the session has ended even if the user
        // never confirms.
        UserManager.getInstance().logout();
        ConfirmDialog confirmDialog = new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
                .setContent(StringUtils.isEmpty(title) ? getString(R.string.hint_please_relogin) : title)
                .setGravity(Gravity.LEFT)
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mainActivity = new Intent(ReloginActivity.this, MainActivity.class);
                        // The MainActivity intent is handed to
                        // SelectLoginTypeActivity.createIntent rather than started directly.
                        startActivity(SelectLoginTypeActivity.createIntent(ReloginActivity.this, mainActivity));
                        finish();
                        XHApplication.getInstance().exitApp();
                    }
                });
        confirmDialog.setCancelable(false);
        confirmDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on a back key-down stops the default handling, which would otherwise
        // finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

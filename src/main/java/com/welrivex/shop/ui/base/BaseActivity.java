/*
 * Base for ordinary screens: each instance adds itself to the application's activity list on
 * create and removes itself on destroy, and reports resume and pause to the Umeng analytics agent.
 * It also offers helpers to close the screen after a short delay or after a confirm dialog, and to
 * read numeric intent extras that may arrive as a long, an int or a string.
 */
package com.welrivex.shop.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorsarex.baseui.activity.XPBaseActivity;
import com.dorsarex.baseui.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.welrivex.shop.R;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.widget.dialog.ConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * BaseActivity（继承自XPBaseActivity）
 */

public abstract class BaseActivity extends XPBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's list holds only activities
        // that have not yet been destroyed.
        XHApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng counts time on screen between this call and the matching onPause, so the two must
        // stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XHApplication.getInstance().removeActivity(this);
    }

    protected void finishDelayed() {
        // The timer fires off the main thread; observeOn moves the call to finish() back onto the
        // main thread after about 500 ms.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        finish();
                    }
                });
    }

    protected void showConfirmDialog(String message) {
        // The dialog cannot be cancelled, so the sure button is the only way out, and it finishes
        // the activity.
        new ConfirmDialog()
                .setTitle(message)
                .setSureText(getString(R.string.str_sure))
                .setDialogCancelable(false)
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "confirmDialog");
    }

    protected void showParamsError() {
        showConfirmDialog(getString(R.string.error_params_defect));
    }


    //依次尝试long、字符串和int形式的参数
    protected long getLongParam(String key, long defaultValue) {
        try {
            if (getIntent() != null) {
                Intent intent = getIntent();
                // getLongExtra gives back defaultValue when the key is missing or holds another
                // type, so the other forms are tried next.
                long value = intent.getLongExtra(key, defaultValue);
                // A real long extra equal to defaultValue also falls through; the later checks
                // then end at defaultValue anyway.
                if (value != defaultValue) {
                    return value;
                }
                String string_value = intent.getStringExtra(key);
                if (!StringUtils.isEmpty(string_value)) {
                    // Example: default -1 and extra "42" as a string gives 42; text such as "abc"
                    // throws NumberFormatException, which is caught below, and defaultValue is
                    // returned.
                    return Long.parseLong(string_value);
                }
                // Example: extra stored as int 7 gives defaultValue from the long and string
                // lookups, then 7 here.
                int int_value = intent.getIntExtra(key, (int) defaultValue);
                if (int_value != defaultValue) {
                    return int_value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no intent, when every form matches defaultValue, or when parsing
        // fails.
        return defaultValue;
    }

    //依次尝试int和字符串形式的参数
    protected int getIntParam(String key, int defaultValue) {
        try {
            if (getIntent() != null) {
                Intent intent = getIntent();
                // Same order as getLongParam, without the long form: an int extra first, then a
                // numeric string.
                int value = intent.getIntExtra(key, defaultValue);
                if (value != defaultValue) {
                    return value;
                }
                String string_value = intent.getStringExtra(key);
                if (!StringUtils.isEmpty(string_value)) {
                    // Text that does not parse as an int, for example a value too large for int,
                    // throws and is caught, so defaultValue is returned.
                    return Integer.parseInt(string_value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}

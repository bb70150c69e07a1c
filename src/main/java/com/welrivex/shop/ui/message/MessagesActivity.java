/*
 * Hosts a MessagesFragment under a hidden title bar and a translucent status bar. It tells
 * ImManager that chat is visible from onResume until onPause. Destroying the activity posts a
 * Timeout event on RxBus.
 */
package com.welrivex.shop.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorsarex.baseui.utils.StatusBarUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.ImManager;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.Timeout;
import com.welrivex.shop.ui.base.BaseActivity;

public class MessagesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucent(this, null);

        // A recreated activity gets its fragment back from the fragment manager, so adding one
        // only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            MessagesFragment msgFragment = new MessagesFragment();
            tran.add(R.id.layout_content, msgFragment);
            tran.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().post(new Timeout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImManager.getInstance().setChatVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImManager.getInstance().setChatVisible(false);
    }

}

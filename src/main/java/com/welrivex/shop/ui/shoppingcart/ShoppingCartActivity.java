/*
 * Hosts the shopping cart screen: it hides the title bar, makes the status bar translucent and
 * places a ShoppingCartFragment in layout_content. When destroyed it posts a Timeout event on
 * RxBus so subscribers learn that the screen has gone.
 */
package com.welrivex.shop.ui.shoppingcart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorsarex.baseui.utils.StatusBarUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.Timeout;
import com.welrivex.shop.ui.base.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucent(this,null);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction tx=getSupportFragmentManager().beginTransaction();
            tx.add(R.id.layout_content,new ShoppingCartFragment());
            tx.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().post(new Timeout());
    }
}

/*
 * Screen with a title bar, a discount password field and a use button. It supplies its layout id
 * and title bar setup as overrides, binds the field and button with ButterKnife in onCreate, and
 * routes the button's click to onViewClicked.
 */
package com.welrivex.shop.ui.product;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.ui.base.BaseActivity;

public class PrivilegePasswordActivity extends BaseActivity {

    @BindView(R.id.et_privilege)
    EditText etPrivilege;
    @BindView(R.id.btn_use)
    AppCompatButton btnUse;

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_use_discount_password);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back tap finishes the screen without setting any result.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding's required lookups throw if a view is absent, so the content view must
        // already be set when this runs, after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privilege_password;
    }

    @OnClick(R.id.btn_use)
    public void onViewClicked() {
    }
}

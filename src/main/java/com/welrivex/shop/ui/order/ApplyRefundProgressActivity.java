/*
 * Shows a read-only summary after a refund request: the order number and refund reason, passed as
 * the "orderNum" and "refundReason" extras, are copied into two labels once in onCreate, and the
 * progress label is bound but not written here.
 */
package com.welrivex.shop.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.ui.base.BaseActivity;

/**
 * 退款进度界面
 */
public class ApplyRefundProgressActivity extends BaseActivity {

    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.tv_refund_progress)
    TextView tvRefundProgress;

    private String orderNum;
    private String refundReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Extras are read after binding and before the labels are set; a missing extra gives a
        // null string.
        loadIntentData();

        tvOrderNum.setText(orderNum);
        tvRefundReason.setText(refundReason);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_refund_progress;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.title_cancel_refund_progress));
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadIntentData() {
        if (getIntent()!= null) {
            orderNum = getIntent().getStringExtra("orderNum");
            refundReason = getIntent().getStringExtra("refundReason");
        }
    }
}

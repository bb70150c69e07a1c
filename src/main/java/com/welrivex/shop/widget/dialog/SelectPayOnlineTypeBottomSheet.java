/*
 * Shows a bottom sheet with two payment-method rows and a cancel button; clicks are wired by the
 * @OnClick binding made in initContent. Both method rows pass the dialog and the tapped view to
 * the listener without dismissing, so the caller tells them apart by view id and decides when to
 * close. Cancel only dismisses.
 */
package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivex.shop.R;

/**
 * 在线支付方式选择
 */
public class SelectPayOnlineTypeBottomSheet extends BaseBottomSheetDialog {

    public SelectPayOnlineTypeBottomSheet(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogStyle);
    }
    @Override
    protected void initContent() {
        // Binding here registers the @OnClick handler below; without it, no taps reach
        // onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_weixin_pay, R.id.layout_zhifubao_pay, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_weixin_pay:
                // The two method cases do the same thing; the caller tells them apart by the
                // view's id.
                if(payTypeListener!=null){
                    payTypeListener.onPayTypeSelected(this,view);
                }
                break;
            case R.id.layout_zhifubao_pay:
                if(payTypeListener!=null){
                    payTypeListener.onPayTypeSelected(this,view);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Optional; when it is null, taps on the two method rows do nothing.
     */
    private OnPayTypeSelectedListener payTypeListener;

    public interface OnPayTypeSelectedListener{
        void onPayTypeSelected(DialogInterface dialogInterface, View view);
    }

    public SelectPayOnlineTypeBottomSheet setPayTypeListener(OnPayTypeSelectedListener payTypeListener){
        this.payTypeListener=payTypeListener;
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_payment;
    }

}

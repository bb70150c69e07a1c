/*
 * Collects a refund request for one order. The order and any prefilled contact name and phone
 * arrive in the launching Intent, and the refund reasons are fetched from the order API so the
 * user can pick one from a bottom-sheet menu. The submit button is enabled only while isFormValid
 * passes, which is rechecked after every edit of either contact field and after each reason pick.
 * Submitting sends the order id and reason id; on success it posts a bus event, opens the progress
 * screen with the order number and reason text, returns RESULT_OK and closes. Both requests are
 * bound to the activity and dropped on destroy.
 */
package com.welrivex.shop.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.ListMenuBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.bean.order.ReturnReason;
import com.welrivex.shop.event.Position;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.ui.base.BaseEditActivity;
import com.welrivex.shop.widget.dialog.BottomSheetListMenuDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款界面
 */
public class ApplyRefundActivity extends BaseEditActivity {

    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.et_contact)
    AppCompatEditText etContact;
    @BindView(R.id.et_contact_way)
    AppCompatEditText etContactWay;
    @BindView(R.id.btn_apply_refund)
    AppCompatButton btnApplyRefund;

    /**
     * Reasons from the last successful fetch, cleared and refilled on each success; while it is
     * empty, a tap on the reason row starts a fresh fetch instead of opening the dialog.
     */
    private List<ReturnReason> returnReasons = new ArrayList<>();
    private OrderInfo orderInfo;
    /**
     * Reason picked in the dialog; null until the first pick, and submitting requires it together
     * with orderInfo.
     */
    private ReturnReason returnReason;
    private String contactName;
    private String contactMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadIntentData writes the prefilled contact text into them.
        ButterKnife.bind(this);
        loadIntentData();
        // Prefetches reasons quietly so the first tap can open the dialog at once; with false, no
        // loading indicator is shown and no dialog opens when the result arrives.
        loadReturnReasons(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.title_apply_refund));
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadIntentData() {
        if (getIntent() != null) {
            // The contact extras are read only when the order extra is present.
            if (getIntent().hasExtra("orderEntity")) {
                orderInfo = getIntent().getParcelableExtra("orderEntity");
                contactName = getIntent().getStringExtra("contactName");
                contactMobile = getIntent().getStringExtra("contactMobile");
                // Setting text here fires the bound text watchers, so the button state is already
                // worked out from the prefilled values.
                if (!StringUtils.isEmpty(contactName)) {
                    etContact.setText(contactName);
                }

                if (!StringUtils.isEmpty(contactMobile)) {
                    etContactWay.setText(contactMobile);
                }
            }

            // A missing order extra closes the screen after a delay, since submitting needs the
            // order id.
            if (orderInfo == null) {
                finishDelayed();
            }
        }
    }

    @OnTextChanged({R.id.et_contact_way, R.id.et_contact})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shared by both contact fields, and any change re-evaluates the whole form; for example,
        // clearing the phone disables the button even if a reason is chosen.
        if (isFormValid()) {
            btnApplyRefund.setEnabled(true);
        } else {
            btnApplyRefund.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_apply_refund, R.id.layout_refund_reason, R.id.tv_refund_reason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_refund_reason:
            case R.id.tv_refund_reason:
                // Reuses cached reasons when present; otherwise reloads with the indicator on, and
                // the dialog opens when that load succeeds.
                if (CollectionUtils.isNotEmpty(returnReasons)) {
                    showReasonDialog();
                } else {
                    loadReturnReasons(true);
                }
                break;
            case R.id.btn_apply_refund:
                // If no reason has been picked yet, this falls back to a tap on the reason label,
                // which opens the dialog or loads reasons first.
                if (orderInfo != null && returnReason != null) {
                    submitRefund(orderInfo.getId(), returnReason.getId());
                } else {
                    tvRefundReason.performClick();
                }

                break;
        }
    }

    private boolean isFormValid() {
        // The reason counts as unset while the label is empty or still shows the hint text, so
        // validity follows the displayed text, not the returnReason field.
        if (StringUtils.isEmpty(tvRefundReason.getText()) || getString(R.string.hint_please_select_refund_reason).equals(tvRefundReason.getText().toString())) {
            return false;
        }

        if (StringUtils.isEmpty(etContact.getText().toString())) {
            return false;
        }

        if (StringUtils.isEmpty(etContactWay.getText().toString())) {
            return false;
        }
        return true;
    }

    private void showReasonDialog() {
        // The dialog's item count is read from returnReasons when it opens, and item text is
        // looked up by position in the same list.
        new BottomSheetListMenuDialog(ApplyRefundActivity.this, getString(R.string.hint_please_select_refund_reason), returnReasons.size(), new BottomSheetListMenuDialog.ItemTextProvider() {
            @Override
            public String getItemText(int position) {
                return returnReasons.get(position).getName();
            }
        }, new BottomSheetListMenuDialog.ItemSelectedListener() {
            @Override
            public void onItemSelected(Dialog dialog, int position, View anchorView, ListMenuBean item) {
                // Position maps straight into the list; for example, with three reasons, choosing
                // position 2 stores returnReasons.get(2) and shows its name.
                returnReason = returnReasons.get(position);
                tvRefundReason.setText(returnReason.getName());

                if (isFormValid()) {
                    btnApplyRefund.setEnabled(true);
                } else {
                    btnApplyRefund.setEnabled(false);
                }
            }
        }).show();
    }

    /**
     * The request passes the fixed type "rf" with the user's authorization; showLoading is true
     * only when the fetch was started by a tap on the reason row.
     */
    private void loadReturnReasons(boolean showLoading) {
        ApiClient.getInstance().getOrderApi()
                .getReturnReasons("rf", UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (showLoading) {
                            showLoading(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<ReturnReason>>>() {
                    @Override
                    public void accept(BaseBean<List<ReturnReason>> baseBean) throws Exception {
                        hideLoading();

                        // Only the SUCCESS code replaces the list; any other code keeps the old
                        // list and toasts the server message, or a generic error if that message
                        // is empty.
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            returnReasons.clear();
                            returnReasons.addAll(baseBean.getContent());

                            // The dialog opens only for a tap-triggered load, so the quiet
                            // prefetch from onCreate never pops it up.
                            if (showLoading) {
                                showReasonDialog();
                            }

                        } else {
                            ToastUtils.showToast(ApplyRefundActivity.this.getApplicationContext(),
                                    StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_data_loading_failed) : baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network or parsing error the indicator is hidden, a generic error
                        // is toasted and the cached list is left unchanged.
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(ApplyRefundActivity.this.getApplicationContext(), getString(R.string.error_data_loading_failed));
                    }
                });
    }

    private void submitRefund(Long orderId, Long reasonId) {
        ApiClient.getInstance().getOrderApi()
                .applyRefund(orderId, reasonId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Unlike the reason fetch, the indicator is shown on every submit.
                        showLoading(getString(R.string.hint_submit_apply_refund_ing));
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideLoading();

                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(ApplyRefundActivity.this.getApplicationContext(), getString(R.string.hint_submit_apply_refund_success));

                            // Posts Position(1) on RxBus for subscribers elsewhere in the app.
                            RxBus.getInstance().post(new Position(1));

                            // orderInfo and returnReason are non-null here because onViewClicked
                            // submits only when both are set.
                            startActivity(new Intent(ApplyRefundActivity.this, ApplyRefundProgressActivity.class)
                                    .putExtra("orderNum", orderInfo.getOrderNo())
                                    .putExtra("refundReason", returnReason.getName()));


                            // RESULT_OK tells the launching screen that the request was accepted,
                            // and finish removes the form so Back does not return to it.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(ApplyRefundActivity.this.getApplicationContext(),
                                    StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_submit_apply_refund_failed) : baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(ApplyRefundActivity.this.getApplicationContext(), getString(R.string.error_submit_apply_refund_failed));
                    }
                });
    }
}

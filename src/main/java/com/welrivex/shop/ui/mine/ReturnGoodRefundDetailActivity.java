/*
 * Shows one return-and-refund request. It takes a request record or an order-detail id from the
 * launching intent, fetches the request detail from the order API, and sets the visibility and
 * text of its views according to the record's return status. Each successful load replaces both
 * the record and the detail, and every later action reads them. Buttons revoke the request (on
 * success it posts an Ack on the bus and closes), edit it or fill in return logistics, view
 * logistics, or open a chat. An OK result from the edit or logistics screen triggers a reload.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.order.OrderDetailAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.ReturnGoodBean;
import com.welrivex.shop.bean.order.ReturnGoodDetailBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.model.event.ack.Ack;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.message.LogisticsDetailActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Renders the refund detail screen and handles its clicks. It is also the item click listener for
 * the product list, so tapping the single product opens its product page.
 */
public class ReturnGoodRefundDetailActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_des)
    TextView tvStatusDes;
    @BindView(R.id.layout_addresseeInfo)
    RelativeLayout layoutAddresseeInfo;
    @BindView(R.id.tv_addressee_name)
    TextView tvAddresseeName;
    @BindView(R.id.tv_addressee_phone)
    TextView tvAddresseePhone;
    @BindView(R.id.tv_addressee_address)
    TextView tvAddresseeAddress;
    @BindView(R.id.layout_fillin_logisticsNum)
    LinearLayout layoutFillinLogisticsNum;
    @BindView(R.id.tv_hint01)
    TextView tvHint01;
    @BindView(R.id.tv_hint02)
    TextView tvHint02;
    @BindView(R.id.tv_hint03)
    TextView tvHint03;
    @BindView(R.id.btn_revoke_apply)
    AppCompatButton btnRevokeApply;
    @BindView(R.id.btn_update_apply)
    AppCompatButton btnUpdateApply;
    @BindView(R.id.layout_hint_and_operation)
    RelativeLayout layoutHintAndOperation;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_return_good_reason)
    TextView tvReturnGoodReason;
    @BindView(R.id.tv_operation_time)
    TextView tvOperationTime;
    @BindView(R.id.tv_refund_total_amount)
    TextView tvRefundTotalAmount;
    @BindView(R.id.layout_total_amount)
    RelativeLayout layoutTotalAmount;
    @BindView(R.id.tv_refund_total_amount2)
    TextView tvRefundTotalAmount2;
    @BindView(R.id.tv_refund_time)
    TextView tvRefundTime;
    @BindView(R.id.layout_refund_info)
    LinearLayout layoutRefundInfo;
    @BindView(R.id.layout_see_return_logisticsInfo)
    RelativeLayout layoutSeeReturnLogisticsInfo;
    @BindView(R.id.layout_contact_manufactor)
    LinearLayout layoutContactManufactor;
    @BindView(R.id.layout_contact_platform)
    LinearLayout layoutContactPlatform;
    @BindView(R.id.layout_operation)
    LinearLayout layoutOperation;


    /**
     * Request record. It starts as the intent extra and is replaced by the server's order return
     * on each successful load. Status, remarks, amounts, update time and the product row all come
     * from it.
     */
    private ReturnGoodBean returnGoodRecord;
    /**
     * Order-detail id sent to the detail request. It is -1 when the intent has no such extra, and
     * loadReturnGoodDetail overwrites it from the record whenever the record carries an order
     * detail.
     */
    private long orderDetailId;
    /**
     * A new adapter is built on every bind, so this always holds the adapter of the latest load.
     */
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Set only when a load succeeds with non-null content. Until then, bindReturnGoodDetail
     * returns without touching any view.
     */
    private ReturnGoodDetailBean returnGoodDetail;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_return_good_refund_detail;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titlebar) {
        titlebar.setTitle(R.string.title_refund_detail);
        titlebar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be injected before setupRecyclerView uses recyclerView. Without this,
        // that call would hit a null field.
        ButterKnife.bind(this);

        setupRecyclerView();
        // Runs after the layout manager is set, so the adapter attached later by showOrderDetails
        // has a layout to use.
        handleIntentExtras();
    }

    @Override
    protected void onRetry() {
        // A retry repeats the same load with the current record and id, which are kept from the
        // first attempt.
        loadReturnGoodDetail();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 通过intent传递过来的参数
     */
    private void handleIntentExtras() {
        // With no intent, the check is skipped and loading runs with the field values as they
        // stand.
        if (getIntent() != null) {
            returnGoodRecord = getIntent().getParcelableExtra("returnGoodRecord");
            orderDetailId = getIntent().getLongExtra("orderDetailId", -1);

            // The screen gives up only when both sources are missing. For example, no record but
            // an id of 42 passes, and so does a record whose order detail is set while the id is
            // -1.
            if ((returnGoodRecord == null || returnGoodRecord.getOrderDetail() == null)
                    && orderDetailId == -1) {
                // The dialog cannot be cancelled, so its sure button is the only way out, and that
                // button closes the screen. The return below skips the load entirely.
                new ConfirmDialog()
                        .setTitle(getString(R.string.error_params_defect))
                        .setSureText(getString(R.string.str_sure))
                        .setDialogCancelable(false)
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show(getSupportFragmentManager(), "confirmDialog");
                return;
            }
        }

        loadReturnGoodDetail();
    }


    private void bindReturnGoodDetail() {
        // Both the record and the detail must be loaded, because the status comes from the record
        // and the address and delivery come from the detail.
        if (returnGoodDetail == null || returnGoodRecord == null) {
            return;
        }

        //处理显示不同状态下的子view
        switch (returnGoodRecord.getReturnStatusId()) {
            // Awaiting the merchant. All three hints are shown, and both the revoke and the edit
            // button are available.
            case ReturnGoodBean.STATUS_AUDIT_ING://待商家处理
                layoutTotalAmount.setVisibility(View.GONE);
                tvStatusDes.setVisibility(View.VISIBLE);
                layoutAddresseeInfo.setVisibility(View.GONE);
                tvHint01.setVisibility(View.VISIBLE);
                tvHint02.setVisibility(View.VISIBLE);
                tvHint03.setVisibility(View.VISIBLE);
                layoutHintAndOperation.setVisibility(View.VISIBLE);
                layoutOperation.setVisibility(View.VISIBLE);
                btnRevokeApply.setVisibility(View.VISIBLE);
                btnUpdateApply.setVisibility(View.VISIBLE);
                layoutFillinLogisticsNum.setVisibility(View.GONE);
                layoutContactPlatform.setVisibility(View.GONE);
                tvStatus.setText(R.string.str_refund_status_wait_company_handle_title);
                tvStatusDes.setText(R.string.str_refund_status_wait_company_handle_des);

                break;
            // The merchant refused. The description shows the record's own remark, and only the
            // contact-platform entry is offered.
            case ReturnGoodBean.STATUS_AUDIT_FAILED://商家拒绝申请
                layoutTotalAmount.setVisibility(View.GONE);
                tvStatusDes.setVisibility(View.VISIBLE);
                layoutAddresseeInfo.setVisibility(View.GONE);
                tvHint01.setVisibility(View.VISIBLE);
                tvHint02.setVisibility(View.GONE);
                tvHint03.setVisibility(View.GONE);
                layoutHintAndOperation.setVisibility(View.VISIBLE);
                layoutOperation.setVisibility(View.GONE);
                layoutFillinLogisticsNum.setVisibility(View.GONE);
                layoutContactPlatform.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.str_refund_status_refuse_title);
                tvStatusDes.setText(returnGoodRecord.getReMark());

                break;
            // The merchant agreed, so the user now has to ship the goods back. The return address
            // comes from the detail's delivery address, and both operation buttons are hidden.
            case ReturnGoodBean.STATUS_COMPANY_AGREE_APPLY://商家同意申请，待填写物流信息
                layoutTotalAmount.setVisibility(View.GONE);
                tvStatusDes.setVisibility(View.VISIBLE);
                layoutAddresseeInfo.setVisibility(View.VISIBLE);

                ReturnGoodDetailBean.DeliveryAddress deliveryAddress = returnGoodDetail.getDeliveryAddress();
                // With no delivery address, the three address views keep whatever text they
                // already had.
                if (deliveryAddress != null) {
                    tvAddresseeName.setText(String.format(getString(R.string.format_addressee),
                            deliveryAddress.getConsignee()));
                    tvAddresseePhone.setText(deliveryAddress.getMobile());
                    tvAddresseeAddress.setText(deliveryAddress.getAddress());
                }


                tvHint01.setVisibility(View.VISIBLE);
                tvHint02.setVisibility(View.VISIBLE);
                tvHint03.setVisibility(View.GONE);
                layoutHintAndOperation.setVisibility(View.VISIBLE);
                layoutOperation.setVisibility(View.VISIBLE);
                btnRevokeApply.setVisibility(View.GONE);
                btnUpdateApply.setVisibility(View.GONE);

                // The entry for filling in the return tracking number is shown only until a
                // delivery record exists. After that, the logistics view entry further below takes
                // over.
                if (returnGoodDetail.getOrderDelivery() == null) {
                    layoutFillinLogisticsNum.setVisibility(View.VISIBLE);
                } else {
                    layoutFillinLogisticsNum.setVisibility(View.GONE);
                }

                layoutContactPlatform.setVisibility(View.GONE);
                tvStatus.setText(R.string.str_refund_status_company_agree_apply_title);
                tvStatusDes.setText(R.string.str_refund_status_company_agree_apply_des);

                break;
            // Refund done. The totals block replaces the status description. The hints and
            // operations are hidden through their shared container, so the individual hint views
            // are not touched.
            case ReturnGoodBean.STATUS_SUCCESS://退款成功
                layoutAddresseeInfo.setVisibility(View.GONE);
                layoutHintAndOperation.setVisibility(View.GONE);
                layoutContactPlatform.setVisibility(View.GONE);

                layoutTotalAmount.setVisibility(View.VISIBLE);
                tvStatusDes.setVisibility(View.GONE);
                tvStatus.setText(R.string.str_refund_success);
                break;
            // The request is closed. It uses fixed title and description strings and offers no
            // hints, operations or contact-platform entry.
            case ReturnGoodBean.STATUS_ALREADY_CLOSE://商家关闭
                layoutTotalAmount.setVisibility(View.GONE);
                tvStatusDes.setVisibility(View.VISIBLE);
                layoutAddresseeInfo.setVisibility(View.GONE);
                layoutHintAndOperation.setVisibility(View.GONE);
                layoutContactPlatform.setVisibility(View.GONE);
                tvStatus.setText(R.string.str_refund_status_close_title);
                tvStatusDes.setText(R.string.str_refund_status_close_des);
                break;

            // The refund was refused. The layout matches the merchant-refusal case, but the
            // description uses the record's system remark instead of its remark.
            case ReturnGoodBean.STATUS_RETURN_GOOD_FAILED://拒绝退款
                layoutTotalAmount.setVisibility(View.GONE);
                tvStatusDes.setVisibility(View.VISIBLE);
                layoutAddresseeInfo.setVisibility(View.GONE);
                tvHint01.setVisibility(View.VISIBLE);
                tvHint02.setVisibility(View.GONE);
                tvHint03.setVisibility(View.GONE);
                layoutHintAndOperation.setVisibility(View.VISIBLE);
                layoutOperation.setVisibility(View.GONE);
                layoutFillinLogisticsNum.setVisibility(View.GONE);
                layoutContactPlatform.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.str_refund_status_refuse_title);
                tvStatusDes.setText(returnGoodRecord.getRemarkSystem());

                break;
        }

        // The logistics view entry is made visible whenever a delivery exists, whatever the
        // status. This block never sets it to gone.
        if (returnGoodDetail.getOrderDelivery() != null) {
            layoutSeeReturnLogisticsInfo.setVisibility(View.VISIBLE);
        }

        //退换货原因
        if (CollectionUtils.isNotEmpty(returnGoodDetail.getReturnReasons())) {
            tvReturnGoodReason.setText(String.format(getString(R.string.format_refund_reason),
                    returnGoodDetail.getReturnReasons().get(0).getName()));
        } else {
            tvReturnGoodReason.setText(String.format(getString(R.string.format_refund_reason), ""));
        }

        // The update time is read as epoch milliseconds. The same timestamp is shown both as the
        // operation time and as the refund time below.
        tvOperationTime.setText(DateFormatUtil.format(new Date(returnGoodRecord.getUpdatedTime()),
                "yyyy年MM月dd日"));

        // The same payable amount fills two places: a bare number in the totals block and a
        // formatted sentence in the refund info.
        tvRefundTotalAmount.setText(NumberFormatUtil.formatTwoDecimals(returnGoodRecord.getRefundPayable()));
        tvRefundTotalAmount2.setText(String.format(getString(R.string.format_refund_amount),
                NumberFormatUtil.formatTwoDecimals(returnGoodRecord.getRefundPayable())));
        tvRefundTime.setText(String.format(getString(R.string.format_refund_time),
                DateFormatUtil.format(new Date(returnGoodRecord.getUpdatedTime()),
                        "yyyy年MM月dd日")));

        // The request covers one order detail, so the list always has exactly one item when it is
        // built.
        if (returnGoodRecord.getOrderDetail() != null) {
            List<OrderDetail> list = new ArrayList<>();
            list.add(returnGoodRecord.getOrderDetail());
            showOrderDetails(list);
        }
    }


    /**
     * Attaching a fresh adapter replaces any list from an earlier load instead of appending to it.
     */
    public void showOrderDetails(List<OrderDetail> list) {
        orderDetailAdapter = new OrderDetailAdapter(list);
        orderDetailAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(orderDetailAdapter);
    }


    /**
     * One handler serves all six clickable views and branches on the id of the view that was
     * clicked.
     */
    @OnClick({R.id.btn_revoke_apply, R.id.btn_update_apply, R.id.layout_fillin_logisticsNum,
            R.id.layout_see_return_logisticsInfo, R.id.layout_contact_manufactor,
            R.id.layout_contact_platform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_revoke_apply://撤销申请
                new ConfirmDialog()
                        .setTitle(getString(R.string.hint_confirm_revoke_apply))
                        .setSureText(getString(R.string.str_sure))
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The record is checked again at confirm time, because the dialog
                                // can outlive a reload that has changed it.
                                if (returnGoodRecord != null) {
                                    revokeReturnGoodApply(returnGoodRecord.getId());
                                }
                            }
                        })
                        .setCancelText(getString(R.string.str_cancel))
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show(getSupportFragmentManager(), "ConfirmDialog");
                break;
            case R.id.btn_update_apply://修改申请
                if (returnGoodRecord != null) {
                    // Request code 15 is one of the two codes onActivityResult treats as a reason
                    // to reload.
                    startActivityForResult(new Intent(this, ApplyReturnGoodRefundActivity.class)
                            .putExtra("returnGoodRecord", returnGoodRecord), 15);
                }

                break;
            case R.id.layout_fillin_logisticsNum://填写物流信息
                // Request code 16 also triggers a reload on an OK result. The record is passed
                // even when it is null.
                startActivityForResult(
                        new Intent(this, EditReturnGoodLogisticsActivity.class)
                                .putExtra("returnGoodRecord", returnGoodRecord)
                        , 16);

                break;
            case R.id.layout_see_return_logisticsInfo://查看退货物流信息
                // The logistics screen is keyed by the order detail's id, not by the request id.
                if (returnGoodRecord != null && returnGoodRecord.getOrderDetail() != null) {
                    startActivity(new Intent(this, LogisticsDetailActivity.class)
                            .putExtra("orderDetailId", returnGoodRecord.getOrderDetail().getId()));
                }
                break;
            case R.id.layout_contact_manufactor://联系厂家
                if (returnGoodDetail != null && returnGoodRecord != null
                        && returnGoodRecord.getOrderDetail() != null) {

                    // Builds the group chat id by joining the goods code and the supplier id as
                    // text with no separator. For example, goods code "A12" and supplier 7 give
                    // "A127".
                    String groupChatId = returnGoodRecord.getOrderDetail().getGoodsBn() + returnGoodDetail.getSupplierId();
                    startActivity(ChatActivity.createIntent(this,
                            returnGoodDetail.getSupplierId(),
                            groupChatId,
                            1,
                            returnGoodRecord.getOrderDetail().getId()));
                }
                break;
            case R.id.layout_contact_platform://联系平台
                // Passes -1 and a null group id in place of a supplier and group. The order detail
                // id falls back to -1 when no record is loaded.
                startActivity(ChatActivity.createIntent(this,
                        -1,
                        null,
                        1,
                        returnGoodRecord != null && returnGoodRecord.getOrderDetail() != null
                                ? returnGoodRecord.getOrderDetail().getId() : -1));

                break;
        }
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Only a BaseQuickAdapter exposes getData. Any other adapter, or null, is ignored.
        if (adapter == null || !(adapter instanceof BaseQuickAdapter)) {
            return;
        }

        // The list is built from OrderDetail items in bindReturnGoodDetail, so this cast matches
        // the data the adapter holds.
        OrderDetail orderDetail = (OrderDetail) ((BaseQuickAdapter) adapter).getData()
                .get(position);

        startActivity(ProductDetailActivity.newIntentWithGood(this, orderDetail.getProductId(),
                orderDetail.getGoodsId()));
    }



    /**
     * 撤销申请
     */
    private void revokeReturnGoodApply(long id) {
        // Submits the revoke on an IO thread and handles the result on the main thread. The
        // subscription is bound to DESTROY, so no callback runs after the screen is destroyed.
        ApiClient.getInstance()
                .getOrderApi()
                .revokeReturnApply(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator appears at subscription, before the request is
                        // sent. Both the success and the error branch hide it again.
                        showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        new Consumer<BaseBean>() {
                            @Override
                            public void accept(BaseBean baseBean) throws Exception {
                                hideLoading();
                                // A success code shows a toast, posts an Ack on the bus and closes
                                // the screen. Any other code keeps the screen open and shows the
                                // server's message.
                                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_success));
                                    RxBus.getInstance().post(new Ack());
                                    finish();
                                } else {
                                    // An empty server message falls back to the generic failure
                                    // text, so the toast is never blank.
                                    ToastUtils.showToast(getApplicationContext(),
                                            StringUtils.isEmpty(baseBean.getMessage()) ?
                                                    getString(R.string.str_operation_failed) :
                                                    baseBean.getMessage());
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or parsing errors end the same way as a failure code,
                                // except that the message is always the generic failure text.
                                throwable.printStackTrace();
                                hideLoading();
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_failed));
                            }
                        }

                );
    }


    /**
     * 加载售后详情
     */
    private void loadReturnGoodDetail() {
        // When a record with an order detail is present, its id takes precedence over the id from
        // the intent. It is written back to the field so that later reloads reuse it.
        if (returnGoodRecord != null && returnGoodRecord.getOrderDetail() != null) {
            this.orderDetailId = returnGoodRecord.getOrderDetail().getId();
        }

        // The request carries the order-detail id and the current user's authorization.
        ApiClient.getInstance().getOrderApi()
                .getReturnDetail(orderDetailId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // At subscription this shows the full-page loading view, not the
                        // dialog-style loading used by the revoke call.
                        showLoadingView(getString(R.string.str_data_loading));
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        new Consumer<BaseBean<ReturnGoodDetailBean>>() {
                            @Override
                            public void accept(BaseBean<ReturnGoodDetailBean> infoBaseBean) throws Exception {
                                hideLoading();
                                // A success code with null content is treated as an error, just
                                // like a failure code. Both routes go through showBeanError with a
                                // loading-failed fallback.
                                if (infoBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                    if (infoBaseBean.getContent() != null) {
                                        returnGoodDetail = infoBaseBean.getContent();
                                        if (returnGoodDetail != null) {
                                            // The record is replaced by the server's copy, so
                                            // status, remarks and amounts reflect the latest
                                            // state. If the server sends no order return, the
                                            // record becomes null, binding stops at its guard, and
                                            // the loading view is still hidden.
                                            returnGoodRecord = returnGoodDetail.getOrderReturn();
                                        }

                                        bindReturnGoodDetail();
                                        // The loading view is hidden only after binding, so the
                                        // content appears already configured for its status.
                                        hideLoadingView();
                                    } else {
                                        showBeanError(infoBaseBean, getString(R.string.error_data_loading_failed));
                                    }
                                } else {
                                    // An empty server message falls back to the generic
                                    // loading-failed text.
                                    showBeanError(infoBaseBean, StringUtils.isEmpty(infoBaseBean.getMessage()) ?
                                            getString(R.string.error_data_loading_failed) :
                                            infoBaseBean.getMessage());
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // Errors are shown through showThrowableError with a
                                // loading-failed fallback message.
                                showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                            }
                        }

                );

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //修改申请和填写物流单号成功，刷新详情
        if (resultCode == RESULT_OK && (requestCode == 15
                || requestCode == 16)) {
            loadReturnGoodDetail();
        }
    }
}

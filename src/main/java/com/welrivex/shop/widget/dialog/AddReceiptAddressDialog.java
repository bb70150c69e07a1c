/*
 * Full-width dialog fragment that collects a consignee name, mobile number, picked region and
 * detail address, then posts them as a new shipping address for the current user. Tapping the
 * region row opens RegionPickerDialog, seeded with the previous choice. The picked levels are kept
 * as a slash-joined path and shown without the slashes. Saving runs validateInput; submitAddress
 * then builds an AddressBean, and postAddress sends it on an IO thread and handles the result on
 * the main thread. A success code toasts, posts an EmptyBean on RxBus, calls the listener and
 * dismisses; any other code or an error only toasts.
 */
package com.welrivex.shop.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.utils.ValidateUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.RegionBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.event.EmptyBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AddReceiptAddressDialog extends DialogFragment {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;

    private View rootView;

    private AddressListener addressListener;

    public interface AddressListener {
        void onAddressAdded(AddressBean addressBean);
    }

    /**
     * Slash-separated picked region names such as province/city/district; null until the picker
     * returns, and it becomes the prefix of the submitted address.
     */
    private String regionPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_addreceiptaddress, container, false);
        viewUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Routes cancellation, such as a back press, through the fragment's own dismiss.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AddReceiptAddressDialog.this.dismiss();
                }
            });
            // 设置点击外部对话框不会dismiss
            dialog.setCanceledOnTouchOutside(false);
            //设置dialog宽度为屏幕宽度
            DisplayMetrics metrics = new DisplayMetrics();
            // Display metrics supply widthPixels, which is applied as the window width with a
            // content-wrapping height.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style and the dialog
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.MBaseDialog);
    }

    Unbinder viewUnbinder;
    Unbinder activityUnbinder;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityUnbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views and click listeners bound in onActivityCreated, so nothing may touch
        // them after the view is destroyed.
        activityUnbinder.unbind();
    }

    @OnClick({R.id.layout_select_address, R.id.ib_close, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_select_address:
                // Splitting the stored path gives the picker its previous selection, one entry per
                // level; with no path yet, it gets null.
                String[] regions = null;
                if (!StringUtils.isEmpty(regionPath)) {
                    regions = regionPath.split("/");
                }

                RegionPickerDialog pickerDialog = new RegionPickerDialog(getContext(),
                        regions);
                pickerDialog.setOnRegionPickedListener(new RegionPickerDialog.OnRegionPickedListener() {
                    @Override
                    public void onRegionPicked(DialogInterface dialog, RegionBean province,
                                               RegionBean city, RegionBean district, RegionBean street) {
                        // A "/" goes before every level after the province, and null levels are
                        // skipped, e.g. province P and city C with no district or street give
                        // "P/C".
                        StringBuffer sb = new StringBuffer();
                        if (province != null) {
                            sb.append(province.getName());
                        }
                        if (city != null) {
                            sb.append("/"); sb.append(city.getName());
                        }
                        if (district != null) {
                            sb.append("/"); sb.append(district.getName());
                        }
                        if (street != null) {
                            sb.append("/"); sb.append(street.getName());
                        }
                        regionPath = sb.toString();
                        // Slashes are removed for display only, so the names appear run together
                        // while regionPath keeps the separators.
                        tvAddress.setText(regionPath.replace("/", ""));
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_save:
                if (validateInput()) {
                    submitAddress();
                }
                break;
        }
    }

    private Context getAppContext() {
        return getContext().getApplicationContext();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, phone present, phone
     * format, region text, detail; the region text is filled only by the picker.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(etName.getText())) {
            ToastUtils.showToast(getAppContext(), getString(R.string.hint_please_input_goods_receipt_person));
            return false;
        }

        if (StringUtils.isEmpty(etPhoneNum.getText())) {
            ToastUtils.showToast(getAppContext(), getString(R.string.hint_please_input_phone_num));
            return false;
        }

        if (!ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
            ToastUtils.showToast(getAppContext(), getString(R.string.hint_please_input_right_phone_num));
            return false;
        }

        if (StringUtils.isEmpty(tvAddress.getText())) {
            ToastUtils.showToast(getAppContext(), getString(R.string.hint_please_select_location));
            return false;
        }

        if (StringUtils.isEmpty(etAddressDetail.getText())) {
            ToastUtils.showToast(getAppContext(), getString(R.string.hint_please_input_address_detail));
            return false;
        }

        return true;
    }

    public void submitAddress() {
        AddressBean addressBean = new AddressBean();
        addressBean.setAccountId(UserManager.getInstance().getUserId());
        addressBean.setConsignee(etName.getText().toString());
        addressBean.setMobile(etPhoneNum.getText().toString());
        // Region path, "/" and detail are joined, e.g. "P/C/D" and "Room 5" give "P/C/D/Room 5".
        addressBean.setAddress(regionPath + "/" + etAddressDetail.getText().toString());
        addressBean.setEnabled(1);
        postAddress(addressBean);
    }

    public void postAddress(AddressBean address) {
        // doOnSubscribe below calls this subscriber's showLoading before the request goes out.
        final ProgressSubscriber<BaseBean> progressSubscriber = new ProgressSubscriber<BaseBean>(getContext(), getString(R.string.str_submit_data_ing)) {
            @Override
            protected void onSuccess(BaseBean bean) {
                // Only ResultCode.SUCCESS counts as success; otherwise the server message is
                // shown, or the generic failure string when that message is empty.
                if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                    ToastUtils.showToast(AddReceiptAddressDialog.this.getContext().getApplicationContext(), AddReceiptAddressDialog.this.getString(R.string.str_add_address_success));
                    RxBus.getInstance().post(new EmptyBean());
                    if (addressListener != null) {
                        // The listener receives null rather than the posted address, so receivers
                        // must not depend on the argument.
                        addressListener.onAddressAdded(null);
                    }
                    AddReceiptAddressDialog.this.dismiss();
                } else {
                    ToastUtils.showToast(AddReceiptAddressDialog.this.getContext().getApplicationContext(), StringUtils.isEmpty(bean.getMessage()) ? AddReceiptAddressDialog.this.getString(R.string.error_add_address_failed) : bean.getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(AddReceiptAddressDialog.this.getContext().getApplicationContext(), AddReceiptAddressDialog.this.getString(R.string.error_add_address_failed));
            }
        };
        // The request carries the user's authorization header value and runs on Schedulers.io;
        // results arrive on the main thread, where toasting and dismissing happen.
        ApiClient.getInstance().getAccountApi()
                .addAddress(address, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        progressSubscriber.showLoading();
                    }
                })
                .subscribe(progressSubscriber.nextConsumer, progressSubscriber.errorConsumer, progressSubscriber.completeAction);

    }

    /**
     * Optional; when unset, a success still toasts, posts the bus event and dismisses.
     */
    public void setAddressListener(AddressListener addressListener) {
        this.addressListener = addressListener;
    }
}

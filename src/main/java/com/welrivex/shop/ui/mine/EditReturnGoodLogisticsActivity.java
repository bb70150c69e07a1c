/*
 * Lets the user enter return-shipment details for a returned order. It reads a ReturnGoodBean from
 * the launching intent and quietly preloads the logistics companies in the background. The user
 * picks a company in a bottom sheet, types a tracking number, and the code posts both with the
 * return id and the user id. The company list in logisticsTypes is shared by two paths: the silent
 * preload from onCreate, and an on-demand load started by tapping the company row, which then
 * opens the picker itself. A successful submit hands RESULT_OK back to the caller and closes the
 * screen.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.order.LogisticsTypeBean;
import com.welrivex.shop.bean.order.ReturnGoodBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.order.SubmitReturnGoodLogisticsReq;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.NormalSelectBottomSheet;
import com.welrivex.shop.widget.dialog.SelectSaleBottomSheet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EditReturnGoodLogisticsActivity extends BaseActivity {

    @BindView(R.id.tv_logistics_company)
    TextView tvLogisticsCompany;
    @BindView(R.id.et_logistics_num)
    AppCompatEditText etLogisticsNum;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.btn_submit)
    AppCompatButton btnSubmit;

    /**
     * Refilled in place from the server rather than reassigned, because the picker is built on
     * this same list and its callback maps positions back into it.
     */
    private List<LogisticsTypeBean> logisticsTypes;
    /**
     * Required; when the intent does not carry it, onCreate shows a parameter error and the
     * company list is never preloaded.
     */
    private ReturnGoodBean returnGood;
    /**
     * Null until the user picks a company; checkInput refuses to submit while it is null, which
     * keeps the getId call in onViewClicked from running on null.
     */
    private LogisticsTypeBean selectedLogistics;

    /**
     * Created here so logisticsTypes is never null when onViewClicked checks whether it is empty.
     */
    public EditReturnGoodLogisticsActivity() {
        logisticsTypes = new ArrayList<>();
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.title_edit_return_good_logistics);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before anything below or the click handlers touch them.
        ButterKnife.bind(this);

        loadIntentData();

        // Preloads with showDialog false, so a later tap on the company row can open the picker at
        // once without a loading dialog.
        if (returnGood != null) {
            loadLogisticsList(false);
        } else {
            showParamsError();
        }
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            returnGood = intent.getParcelableExtra("returnGoodRecord");
        }
    }

    /**
     * Submit only reaches submitReturnGoods after checkInput passes. Tapping the company row uses
     * the cached list when it has entries. When the preload failed or returned nothing, it fetches
     * again with showDialog true, so a loading dialog appears and the picker opens when the data
     * arrives.
     */
    @OnClick({R.id.btn_submit, R.id.layout_logistics})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (checkInput()) {
                    submitReturnGoods(selectedLogistics.getId(), returnGood.getId(), etLogisticsNum.getText().toString());
                }
                break;
            case R.id.layout_logistics:
                if (CollectionUtils.isNotEmpty(logisticsTypes)) {
                    showLogisticsPicker();
                } else {
                    loadLogisticsList(true);
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one hint is shown: a missing
     * company is reported before an empty tracking number.
     */
    private boolean checkInput() {
        if (selectedLogistics == null) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_select_logistics_company));
            return false;
        }
        if (StringUtils.isEmpty(etLogisticsNum.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_edit_logistics_num));
            return false;
        }
        return true;
    }

    /**
     * The current selection's id, or -1 when nothing is chosen yet, is passed as the pre-selected
     * entry. Each change reads the chosen company by position from logisticsTypes, stores it and
     * shows its content text in the company row.
     */
    private void showLogisticsPicker() {
        NormalSelectBottomSheet sheet = new NormalSelectBottomSheet<>(this, logisticsTypes, new SelectSaleBottomSheet.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(CompoundButton btn, boolean isChecked, int position) {
                selectedLogistics = logisticsTypes.get(position);
                tvLogisticsCompany.setText(selectedLogistics.getContent());
            }
        }, (selectedLogistics != null ? selectedLogistics.getId() : -1L));
        sheet.setButtonText(getString(R.string.str_close))
                .setShowClose(false)
                .setTitle(getString(R.string.str_express_company))
                .show();
    }

    /**
     * showDialog separates a user-triggered load, which shows a loading dialog and opens the
     * picker on success, from the silent preload. The request runs on the IO scheduler and its
     * results arrive on the main thread. bindUntilEvent(DESTROY) ends the subscription when the
     * activity is destroyed, so callbacks do not run against a finished screen.
     */
    private void loadLogisticsList(final boolean showDialog) {
        ApiClient.getInstance().getOrderApi()
                .getAllLogistics(UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (showDialog) {
                            showLoading(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(this.<BaseBean<List<LogisticsTypeBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<LogisticsTypeBean>>>() {
                    @Override
                    public void accept(BaseBean<List<LogisticsTypeBean>> bean) throws Exception {
                        // Called on every outcome, including the silent preload where no dialog
                        // was shown.
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            // Clearing first stops entries from an earlier load from staying in
                            // the list alongside the new ones.
                            logisticsTypes.clear();
                            logisticsTypes.addAll(bean.getContent());
                            if (showDialog) {
                                showLogisticsPicker();
                            }
                        } else {
                            // Prefers the server's message and falls back to the generic load
                            // error when that message is empty.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(bean.getMessage()) ?
                                    getString(R.string.error_data_loading_failed) : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                    }
                });
    }

    /**
     * Sends the company id, return record id, tracking number and current user id along with the
     * authorization value. On a success code it sets RESULT_OK so the caller can react, then
     * closes; any other code or an error leaves the form filled in so the user can try again.
     */
    private void submitReturnGoods(long logisticsId, long returnGoodId, String logisticsNo) {
        ApiClient.getInstance().getOrderApi()
                .submitReturnGoodLogistics(new SubmitReturnGoodLogisticsReq(logisticsId,
                        returnGoodId, logisticsNo, UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        hideLoading();
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(bean.getMessage()) ?
                                    getString(R.string.str_operation_failed) : bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_failed));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_return_good_logistics;
    }
}

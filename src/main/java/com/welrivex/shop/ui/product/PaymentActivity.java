/*
 * Reads a list of orders, a price, a name and a description from the launching intent, then lets
 * the user pick WeChat Pay or Alipay in a bottom sheet. It asks the server for that channel's
 * payment data and launches the matching SDK. Alipay's outcome comes back through payHandler after
 * a worker thread returns; WeChat's comes back as a CartEvent on RxBus. Both paths end in
 * finishWithResult, which posts bus events, returns payResult, payResultMsg and payType to the
 * caller, and finishes. Server data is cached per channel, so a retry from the sheet reuses it.
 */
package com.welrivex.shop.ui.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dorsarex.baseui.dialog.LoadingDialog;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.event.Position;
import com.welrivex.shop.event.bus.model.cart.CartEvent;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.order.CreateAlipayOrderReq;
import com.welrivex.shop.https.request.order.CreateWXUnifiedOrderReq;
import com.welrivex.shop.https.response.PayResult;
import com.welrivex.shop.util.Crypto;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.SelectPayOnlineTypeBottomSheet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PaymentActivity extends RxAppCompatActivity {
    private static final String TAG = "PaymentActivity";

    /**
     * Created on first show and reused after that. Its dismiss listener is what turns closing the
     * sheet into a cancel result.
     */
    SelectPayOnlineTypeBottomSheet payTypeSheet;
    /**
     * Only the first order's uniform order number is sent to either payment request.
     */
    private ArrayList<OrderInfo> orderInfos;
    /**
     * Order string from the server. Once it is non-empty, requestAlipay skips the network and
     * relaunches with it.
     */
    private String alipayOrderInfo;
    /**
     * Parameters from the server. While this is non-null, requestWxPay skips the network. It is
     * reset to null when the server returns an empty map, so the next attempt fetches again.
     */
    private Map<String, String> payParams;
    private String productName;
    private String productDes;
    /**
     * Defaults to 0 when the extra is absent. It is sent encrypted, joined after the current time
     * in milliseconds by '&'.
     */
    private double price;
    private IWXAPI wxApi;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerWxApp();

        // Subscribed before the intent is read, because reading it may already show the sheet and
        // start a payment.
        subscribePayEvents();

        loadIntentData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Valid input needs a non-empty orderEntitys list. A null intent, or an empty or missing list,
     * shows the missing-parameters toast and finishes after a delay without putting any result
     * data.
     */
    public void loadIntentData() {
        //获取意图数据
        Intent intent = getIntent();
        if (intent != null) {
            orderInfos = intent.getParcelableArrayListExtra("orderEntitys");
            // The other extras are read even when absent: the strings become null and price
            // becomes 0.
            productName = getIntent().getStringExtra("productName");
            productDes = getIntent().getStringExtra("productDes");
            price = getIntent().getDoubleExtra("price", 0);

            if (CollectionUtils.isNotEmpty(orderInfos)) {
                showPayTypeSheet();
            } else {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
                finishAfterDelay();
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
            finishAfterDelay();
        }
    }

    protected void finishAfterDelay() {
        // finish runs on the main thread after 500 ms, so the toast is visible before the screen
        // closes.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        finish();
                    }
                });
    }

    /**
     * 展示支付方式选择面板
     */
    private void showPayTypeSheet() {
        //加载支付方式选择对话框
        if (payTypeSheet == null) {
            payTypeSheet = new SelectPayOnlineTypeBottomSheet(this)
                    .setPayTypeListener(new SelectPayOnlineTypeBottomSheet.OnPayTypeSelectedListener() {
                        @Override
                        public void onPayTypeSelected(DialogInterface dialog, View view) {
                            // The choice is made by the tapped row's id. The order list is checked
                            // again before index 0 is read, because this listener can fire again
                            // on each retry.
                            switch (view.getId()) {
                                case R.id.layout_weixin_pay:
                                    //向服务器请求微信支付参数
                                    if (CollectionUtils.isNotEmpty(orderInfos)) {
                                        requestWxPay(price, productDes, productName, orderInfos.get(0).getUniformOrderNumber());
                                    }
                                    break;
                                case R.id.layout_zhifubao_pay:
                                    //向服务器请求支付宝参数
                                    if (CollectionUtils.isNotEmpty(orderInfos)) {
                                        requestAlipay(price, productDes, productName, orderInfos.get(0).getUniformOrderNumber());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // A dismissal while the activity is not finishing counts as a cancel: result -2,
            // payType -1. finishWithResult calls finish right after dismissing the sheet, and
            // Android delivers the dismiss callback afterwards. The isFinishing guard keeps that
            // exit from producing a second result.
            payTypeSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //关闭面板时，则认为支付结束（已在结束中则忽略）
                    if (!isFinishing()) {
                        finishWithResult(-2, getString(R.string.str_pay_cancel_msg), -1);
                    }
                }
            });
        }
        payTypeSheet.show();
    }

    //注册微信
    private void registerWxApp() {
        // The same app id is used to create the API object and to register it. launchWxPay
        // registers again if wxApi is null.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    private void requestWxPay(double price, String productDes, String productName, String uniformOrderNumber) {
        if (payParams != null) {
            launchWxPay(payParams);
        } else {
            CreateWXUnifiedOrderReq request = new CreateWXUnifiedOrderReq();
            // The amount is sent as DES ciphertext of millis + '&' + price. For example, time 1000
            // and price 12.5 give the plaintext "1000&12.5".
            request.setAmountPayable(Crypto.DesEncryptor.encrypt(System.currentTimeMillis() + "&" + price, "YOUR_DES_KEY"));
            request.setDescription(productDes);
            request.setName(productName);
            request.setIp(DeviceUtils.getIpAddress(getApplicationContext()));
            request.setDeviceInfo(DeviceUtils.getDeviceInfo(getApplicationContext()));
            request.setUniformOrderNumber(uniformOrderNumber);
            request.setWxPayMethod("APP");

            // Runs on the IO scheduler and delivers on the main thread. It is disposed on DESTROY,
            // so no callback touches a destroyed activity. doOnSubscribe shows the loading dialog
            // before the request goes out.
            ApiClient.getInstance().getOrderApi().createWxUnifiedOrder(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            showLoading(getString(R.string.hint_pull_up_wxpay_ing));
                        }
                    })
                    .subscribe(new Consumer<BaseBean<Map<String, String>>>() {
                        @Override
                        public void accept(BaseBean<Map<String, String>> response) {
                            hideLoading();
                            // Success needs both the success code and a non-empty map. Each
                            // failure path hides the loading dialog, shows a toast and reopens the
                            // sheet, so the user can retry or pick the other channel.
                            if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                                payParams = response.getContent();
                                if (CollectionUtils.isNotEmpty(payParams)) {
                                    launchWxPay(payParams);
                                } else {
                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.error_create_wx_pay_failed));
                                    //再次打开支付类型选择框
                                    payParams = null;
                                    showPayTypeSheet();
                                }
                            } else {
                                // The server's message is shown when it is non-empty; otherwise
                                // the generic text is used.
                                ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(response.getMessage()) ? getString(R.string.error_create_wx_pay_failed) : response.getMessage());
                                //再次打开支付类型选择框
                                showPayTypeSheet();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            hideLoading();
                            throwable.printStackTrace();
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_create_wx_pay_failed));
                            //再次打开支付类型选择框
                            showPayTypeSheet();
                        }
                    });
        }
    }

    /**
     * 请求支付宝支付
     */
    private void requestAlipay(double price, String productDes, String productName, String uniformOrderNumber) {
        // A null or empty string means nothing is cached yet.
        if (StringUtils.isEmpty(alipayOrderInfo)) {
            CreateAlipayOrderReq request = new CreateAlipayOrderReq();
            // Uses the same encrypted millis&price amount as the WeChat request. No IP, device
            // info or pay method is sent here.
            request.setAmountPayable(Crypto.DesEncryptor.encrypt(System.currentTimeMillis() + "&" + price, "YOUR_DES_KEY"));
            request.setDescription(productDes);
            request.setName(productName);
            request.setUniformOrderNumber(uniformOrderNumber);

            ApiClient.getInstance().getOrderApi().createAlipayOrder(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            showLoading(getString(R.string.hint_pull_up_alipay_ing));
                        }
                    })
                    .subscribe(new Consumer<BaseBean<String>>() {
                        @Override
                        public void accept(BaseBean<String> response) {
                            hideLoading();
                            if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                                alipayOrderInfo = response.getContent();
                                //调起支付宝支付界面
                                launchAlipay(alipayOrderInfo);
                            } else {
                                ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(response.getMessage()) ? getString(R.string.error_create_ali_pay_failed) : response.getMessage());
                                //再次打开支付类型选择框
                                showPayTypeSheet();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            hideLoading();
                            throwable.printStackTrace();
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_create_ali_pay_failed));
                            //再次打开支付类型选择框
                            showPayTypeSheet();
                        }
                    });
        } else {
            launchAlipay(alipayOrderInfo);
        }
    }

    /**
     * Copies the server's lowercase keys onto PayReq fields; a missing key leaves that field null.
     * Nothing here waits for the outcome. The only other WeChat result path in this class is the
     * CartEvent subscription.
     */
    private void launchWxPay(Map<String, String> payParams) {
        if (wxApi == null) {
            registerWxApp();
        }

        PayReq request = new PayReq();
        request.appId = payParams.get("appid");
        request.partnerId = payParams.get("partnerid");
        request.prepayId = payParams.get("prepayid");
        request.packageValue = payParams.get("package");
        request.nonceStr = payParams.get("noncestr");
        request.timeStamp = payParams.get("timestamp");
        request.sign = payParams.get("sign");
        wxApi.sendReq(request);
    }

    /**
     * Any CartEvent on the bus ends this activity with that event's code, message and pay type.
     * The subscription is disposed on DESTROY.
     */
    private void subscribePayEvents() {
        //监听支付结果
        RxBus.getInstance().observe(CartEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CartEvent>() {
                    @Override
                    public void accept(CartEvent cartEvent) {
                        finishWithResult(cartEvent.getResultCode(), cartEvent.getResultMsg(), cartEvent.getPayType());
                    }
                });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there even
     * though launchAlipay sends its message from a worker thread.
     */
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Only what == 1, sent by launchAlipay, is handled. The status maps to resultCode 0
            // for "9000", -2 for "6001" and -1 for anything else, always with payType 1.
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        finishWithResult(0, payResult.getResult(), 1);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消支付
                        finishWithResult(-2, payResult.getResult(), 1);
                    } else {
                        // 该笔订单支付失败
                        finishWithResult(-1, payResult.getResult(), 1);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private void launchAlipay(String alipayOrderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Each launch
        // starts a new thread.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(alipayOrderInfo, true);

                // what = 1 is the only case payHandler handles. obj carries the raw result map
                // that PayResult parses.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        payThread.start();
    }

    /**
     * The single exit for every payment outcome. RESULT_OK is set even on failure or cancel, so
     * the caller must read the payResult extra (0, -1 or -2 here, or whatever a CartEvent carries)
     * rather than the activity result code.
     */
    private void finishWithResult(int resultCode, String resultMsg, int payResultType) {
        if (payTypeSheet != null && payTypeSheet.isShowing()) {
            payTypeSheet.dismiss();
        }

        // Other screens react to these posts. Codes other than 0, -1 and -2, which can only come
        // from a CartEvent, post nothing but still set the result.
        switch (resultCode) {
            case 0:
                RxBus.getInstance().post(Integer.valueOf(0));
                RxBus.getInstance().post(Integer.valueOf(2));
                break;
            case -2:
            case -1:
                RxBus.getInstance().post(new Position(0));
                break;
            default:
                break;
        }

        Intent data = new Intent();
        data.putExtra("payResult", resultCode);
        data.putExtra("payResultMsg", resultMsg);
        data.putExtra("payType", payResultType);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The dialog is reused and only its message changes. Any exception while creating or showing
     * it is printed and swallowed, so a late callback cannot crash the screen.
     */
    private void showLoading(String message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setMessage(message);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }
}

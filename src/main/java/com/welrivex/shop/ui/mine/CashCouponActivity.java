/*
 * Cash coupon screen. It shows the user's invitation code, balance and frozen balance, lists
 * coupons with an exchange button, and offers an invitation share sheet. onCreate shows the cached
 * user at once, then refreshUserInfo logs in again with the stored credentials. On success it
 * saves the returned user, redraws the header and loads the coupon list. Exchanging a coupon calls
 * refreshUserInfo again, so balances and list reload in that same order. couponList is the list
 * the adapter shows, and the adapter is created only by the first coupon load.
 */
package com.welrivex.shop.ui.mine;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.CashMoneyCouponAdapter;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.coupon.CashCoupon;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.RequestSigner;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.ShareBuilder;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.util.image.ImageSaver;
import com.welrivex.shop.widget.dialog.ShareBottomSheet;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 现金券页面
 */

public class CashCouponActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.tv_get_money)
    TextView tvGetMoney;
    @BindView(R.id.tv_not_get_money)
    TextView tvNotGetMoney;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created lazily in refreshCouponAdapter; null until a coupon list has loaded.
     */
    private CashMoneyCouponAdapter adapter;
    /**
     * The same instance is given to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<CashCoupon> couponList = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cash_coupon;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.str_cash_coupon);
        // The right-hand title text opens the rule page in the shared web view screen, passing
        // title and url as string extras.
        titleBar.setRightTextAndClick(getString(R.string.str_rule_description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.str_rule_description));
                bundle.putString("url",  "https://www.shop.example/static/cash_coupon_explain.html");
                startActivity(new Intent(CashCouponActivity.this, PubWebViewActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    protected void onRetry() {
        // Retry reloads only the coupon list with the overlay; it does not repeat the user
        // refresh.
        loadCashCoupons(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The views must be bound and the list set up before any user data is drawn.
        initRecyclerView();
        // Shows cached values first so the header is filled while the refresh request is in
        // flight.
        showUserInfo();
        // Fetches a fresh user, which in turn triggers the coupon load.
        refreshUserInfo();
    }

    /**
     *
     *初始化recyclerView
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));
    }

    /**
     *
     * 显示当前用户信息，更新界面
     */
    public void showUserInfo() {
        // 如果是登陆状态，显示用户信息
        if (UserManager.getInstance().isLogin()) {
            // While logged in, the user is assumed to be non-null here.
            UserBean user = UserManager.getInstance().getUser();
            tvInvitationCode.setText(user.getInvitationCode());
            // Both amounts use the price template with two decimals, e.g. a balance of 12.5 is
            // formatted as 12.50 before going into the template.
            tvGetMoney.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(user.getBalance())));
            tvNotGetMoney.setText(String.format(getString(R.string.str_good_price),
                    NumberFormatUtil.formatTwoDecimals(user.getFrozenBalance())));
            // The list is only touched once the adapter exists, so on the first call from onCreate
            // it is left alone and the adapter is first created by a coupon load.
            if (adapter!=null) {
                refreshCouponAdapter();
            }
        }
    }

    /**
     *
     * 刷新现金券列表
     */
    private void refreshCouponAdapter() {
        // The first call creates and attaches the adapter on couponList; later calls only notify
        // it.
        if (adapter == null) {
            adapter = new CashMoneyCouponAdapter(couponList);
            adapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Gives the adapter the current balance after each refresh, when a user is present.
        if (UserManager.getInstance().getUser() != null) {
            adapter.setAmount(UserManager.getInstance().getUser().getBalance());
        }
    }

    /**
     * 设置点击事件
     */
    @OnClick({R.id.btn_share_to_friend, R.id.layout_see_already_invitation_friend})
    public void onClick(View v) {
        switch (v.getId()) {
            // 邀请好友
            case R.id.btn_share_to_friend:
                // The sheet positions map to share platforms: 0 WeChat, 1 Moments, 2 QQ, 3 QZone,
                // 4 Weibo. Position 5 copies the invitation URL built from the shown code to the
                // clipboard, shows a toast and returns without sharing.
                ShareBottomSheet bottomSheet = new ShareBottomSheet(this, new ShareBottomSheet.OnShareItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, ShareBottomSheet.ShareItem item) {
                        String platform = "";
                        switch (position) {
                            case 0:
                                platform = Wechat.NAME;
                                break;
                            case 1:
                                platform = WechatMoments.NAME;
                                break;
                            case 2:
                                platform = QQ.NAME;
                                break;
                            case 3:
                                platform = QZone.NAME;
                                break;
                            case 4:
                                platform = SinaWeibo.NAME;
                                break;
                            case 5:
                                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboardManager.setText(ShareBuilder.buildInvitationUrl(tvInvitationCode.getText().toString()));
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_content_already_copy_to_shear_plate));
                                return;
                        }
                        final String platformName = platform;
                        // One temporary path is used for the share image; the image is written
                        // there before shareInvitation is called.
                        final String imagePath = StorageUtils.StoragePaths.getTempSharePath(getApplicationContext());
                        // Without an avatar URL, the launcher icon is saved and the share goes out
                        // at once. Otherwise Glide loads the avatar as a 200x200 bitmap and shares
                        // when it arrives, and a failed load falls back to the launcher icon. In
                        // that branch the share therefore happens asynchronously, after the
                        // sheet's click has returned.
                        if (StringUtils.isEmpty(UserManager.getInstance().getUser().getHeadPicourl())) {
                            ImageSaver.saveBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ic_launcher), imagePath, true);
                            shareInvitation(imagePath, platformName);
                        }else {
                            GlideUtil.getRequestManager(getApplicationContext()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(UserManager.getInstance().getUser().getHeadPicourl())
                                    .into(new SimpleTarget<Bitmap>(200, 200) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            ImageSaver.saveBitmap(resource, imagePath, false);
                                            shareInvitation(imagePath, platformName);
                                        }
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            ImageSaver.saveBitmap(BitmapFactory.decodeResource(getResources(),
                                                    R.mipmap.ic_launcher), imagePath, true);
                                            shareInvitation(imagePath, platformName);
                                        }
                                    });
                        }
                    }
                });
                bottomSheet.show();
                break;
            case R.id.layout_see_already_invitation_friend:
                startActivity(new Intent(this, AlreadyInvitationFriendActivity.class));
                break;
        }
    }

    /**
     *
     * 通过邀请码分享邀请好友url
     */
    private void shareInvitation(String imagePath, String platform) {
        // Builds the share from the code currently shown in tvInvitationCode. The title is
        // formatted with that code, the text is fixed, and the share is silent to the chosen
        // platform with the saved image.
        ShareBuilder builder = new ShareBuilder(this);
        builder.setTitle(String.format(getString(R.string.format_invitationCode_share_title),tvInvitationCode.getText().toString()))
                .setText(getString(R.string.str_invitationCode_share_content))
                .setSilent(true)
                .setImagePath(imagePath)
                .setInvitationCode(tvInvitationCode.getText().toString())
                .setPlatform(platform)
                .share();
    }


    /**
     *
     * 兑换现金券事件处理
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 选择相应位置的领取按钮
        switch (view.getId()) {
            // Only the exchange button is handled; the position indexes couponList directly.
            case R.id.btn_exchange:
                exchangeCoupon(UserManager.getInstance().getUserId(),couponList.get(position).getId());
                break;
        }
    }

    /**
     *
     * 加载现金券列表请求
     */
    public void loadCashCoupons(final boolean showLoading) {
        // Requests the coupon list with the user's authorization, runs it on the io scheduler and
        // handles it on the main thread, bound to the activity's lifetime.
        ApiClient.getInstance().getCouponApi().getCashCoupons(UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        onSubscribeLoading((Disposable) obj);
                    }
                    public void onSubscribeLoading(Disposable disposable) {
                        // The overlay is shown only when the caller asks for it; every call here
                        // passes true.
                        if (showLoading){
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        handleCouponList((BaseBean<List<CashCoupon>>) obj);
                    }
                    public void handleCouponList(BaseBean<List<CashCoupon>> listBaseBean) {
                        // On success the list is replaced in place and the adapter is created or
                        // notified before the overlay is hidden; otherwise the bean error with the
                        // retry hint is shown.
                        if (listBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            couponList.clear();
                            couponList.addAll(listBaseBean.getContent());
                            refreshCouponAdapter();
                            hideLoadingView();
                        } else {
                            showBeanError(listBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        handleCouponError((Throwable) obj);
                    }
                    void handleCouponError(Throwable throwable) {
                        throwable.printStackTrace();
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }

    /**
     *
     * 请求兑换现金券
     */
    private void exchangeCoupon(long userId, long couponId) {
        // Sends the exchange for one coupon. While it runs a submit dialog is shown through
        // showLoading, which is separate from the loading overlay used for list loads.
        ApiClient.getInstance().getCouponApi().exchangeCashCoupon(userId, couponId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(CashCouponActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        onSubscribeSubmit((Disposable) obj);
                    }
                    public void onSubscribeSubmit(Disposable disposable) {
                        CashCouponActivity.this.showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object obj) {
                        handleExchangeResult((BaseBean) obj);
                    }
                    public void handleExchangeResult(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_exchange_cash_coupont_success));
                            // On success the dialog is not hidden here. refreshUserInfo shows its
                            // own dialog and hides it when the login call returns, then reloads
                            // balances and the coupon list.
                            refreshUserInfo();
                        } else {
                            hideLoading();
                            // Shows the server's message when it is non-empty, else the generic
                            // failure text.
                            ToastUtils.showToast(getApplicationContext(),
                                    StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_exchange_cash_coupont_failed)
                                            : baseBean.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object obj) {
                        handleExchangeError((Throwable) obj);
                    }
                    public void handleExchangeError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        // Network or parse failures hide the dialog and show the generic failure
                        // toast.
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_exchange_cash_coupont_failed));
                    }
                });
    }

    /**
     *
     *刷新用户信息
     */
    public void refreshUserInfo() {
        // 如果是登陆状态，显示用户信息
        if (UserManager.getInstance().isLogin()) {
            // When not logged in, nothing happens at all, so no dialog is shown and no coupons are
            // loaded.
            showLoading(getString(R.string.str_refresh_data_ing));
            UserBean user = UserManager.getInstance().getUser();
            // The request starts from the constructor values, here 1 and the device id.
            LoginRequst requst = new LoginRequst(1, DeviceUtils.getDeviceId(getApplicationContext()));
            // Credentials are chosen in priority order. Username plus password sends type pwd with
            // the password passed through RequestSigner.signRaw. Otherwise a WeChat id sends type
            // wx, otherwise a QQ id sends type qq. With none of these, the request goes out with
            // only the constructor values.
            if (!StringUtils.isEmpty(user.getUsername()) && !StringUtils.isEmpty(user.getPassword())) {
                requst.setPassword(RequestSigner.signRaw(user.getPassword()));
                requst.setUsername(user.getUsername());
                requst.setType("pwd");
            } else if (!StringUtils.isEmpty(user.getWxId())) {
                requst.setThridId(user.getWxId());
                requst.setType("wx");
            } else if (!StringUtils.isEmpty(user.getQqId())) {
                requst.setThridId(user.getQqId());
                requst.setType("qq");
            }
            ApiClient.getInstance().getAccountApi().login(requst, UserManager.getInstance().getAuthorization())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object obj) {
                            handleUserInfo((BaseBean<UserBean>) obj);
                        }
                        public void handleUserInfo(@NonNull BaseBean<UserBean> userBeanBaseBean) {
                            // The dialog is hidden before the result is checked, so it closes on
                            // both outcomes.
                            hideLoading();
                            if (userBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                    && userBeanBaseBean.getContent()!=null) {
                                // The user is stored before showUserInfo and the coupon load
                                // because both read UserManager, and the adapter's amount comes
                                // from this new balance.
                                UserManager.getInstance().setUser(userBeanBaseBean.getContent());
                                showUserInfo();
                                loadCashCoupons(true);
                            } else {
                                // A failed refresh shows the bean error and skips the coupon load.
                                showBeanError(userBeanBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(@NonNull Object obj) {
                            handleRefreshError((Throwable) obj);
                        }
                        void handleRefreshError(@NonNull Throwable throwable) {
                            throwable.printStackTrace();
                            // Errors close the dialog and show the retry error, with no coupon
                            // load.
                            hideLoading();
                            showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    });
        }
    }
}

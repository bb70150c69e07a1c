/*
 * Edits one user profile field chosen by the int extra "type": 1 nickname, 2 email, 3 address
 * detail, prefilled from the "content" extra. The title bar's right button checks that the trimmed
 * text is non-empty, then for types 1 and 2 sends the user id plus one named field through the
 * account API's updateUserInfo. On a success code, the callback updates the cached user in
 * UserManager, saves it, posts an Enabled event on RxBus and calls finishDelayed. initViews relies
 * on titleBar having been stored by initTitleBar before it runs.
 */
package com.welrivex.shop.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.utils.ValidateUtils;
import com.dorsarex.baseui.widget.ClearEditText;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>更新用户信息，包括昵称、邮箱</p>
 */
public class UpdateUserInfoActivity extends BaseActivity {
    @BindView(R.id.et_user_info)
    ClearEditText etUserInfo;
    @BindView(R.id.tv_hint_msg)
    TextView tvHintMsg;

    /**
     * Stored by initTitleBar so initViews can set the title and right button later; null until
     * then.
     */
    private CustomTitleBar titleBar;
    /**
     * Read from the "type" extra; picks the title, hint and which update call the right button
     * makes.
     */
    private int infoType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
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
        // Binding comes before loadIntentData and initViews because both write to the bound views.
        ButterKnife.bind(this);
        loadIntentData();
        initViews();
    }

    /**
     * 获取传递的参数
     */
    public void loadIntentData() {
        if (getIntent() != null) {
            // getIntParam is given 1 as the fallback value for "type".
            infoType = getIntParam("type", 1);
            String content = getIntent().getStringExtra("content");
            // Only non-empty content is prefilled, and the caret goes to its end so the user can
            // keep typing.
            if (!StringUtils.isEmpty(content)) {
                etUserInfo.setText(content);
                etUserInfo.setSelection(content.length());
            }
        }
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        titleBar.setRightTextAndClick(getString(R.string.str_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness test trims, but the request sends the untrimmed text, e.g. "  Ann
                // " passes and goes out with its spaces.
                if (StringUtils.isEmpty(etUserInfo.getText().toString().trim())) {
                    // The toast reuses the field hint set by the switch below, so its message
                    // matches the current type.
                    ToastUtils.showToast(getApplicationContext(), etUserInfo.getHint().toString());
                } else {
                    switch (infoType) {
                        case 1:
                            updateNickname(etUserInfo.getText().toString());
                            break;
                        case 2:
                            // For the email type, the format is checked with ValidateUtils.isEmail
                            // before any request is made.
                            if (ValidateUtils.isEmail(etUserInfo.getText().toString())) {
                                updateEmail(etUserInfo.getText().toString());
                            } else {
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_sure_email));
                            }
                            break;
                    }
                }
            }
        });

        // The texts are set after the listener is attached; the listener reads infoType only when
        // it is clicked.
        switch (infoType) {
            case 1:
                titleBar.setTitle(R.string.str_update_nickName);
                etUserInfo.setHint(R.string.hint_please_input_nickName);
                tvHintMsg.setText(getString(R.string.str_update_nickName_msg));
                break;
            case 2:
                titleBar.setTitle(R.string.str_update_email);
                etUserInfo.setHint(R.string.hint_please_input_email);
                // The email and address types show no extra hint message.
                tvHintMsg.setText("");
                break;
            case 3:
                titleBar.setTitle(R.string.str_address_detail);
                etUserInfo.setHint(R.string.hint_please_input_address_detail);
                tvHintMsg.setText("");
                break;
        }
    }

    private void updateNickname(final String nickname) {
        submitUserInfo(UserManager.getInstance().getUserId(), "nickname", nickname, new UserInfoActivity.UserInfoCallback() {
            @Override
            public void onSuccess() {
                // The cached user is changed and saved only after the server reports success, so a
                // failed request leaves it as it was.
                UserManager.getInstance().getUser().setNickname(nickname);
                UserManager.getInstance().saveUser();
                // Posts Enabled on RxBus for any subscribers, then finishDelayed closes the
                // screen.
                RxBus.getInstance().post(new Enabled());
                finishDelayed();
            }
        });
    }

    private void updateEmail(final String email) {
        submitUserInfo(UserManager.getInstance().getUserId(), "email", email, new UserInfoActivity.UserInfoCallback() {
            @Override
            public void onSuccess() {
                UserManager.getInstance().getUser().setEmail(email);
                UserManager.getInstance().saveUser();
                RxBus.getInstance().post(new Enabled());
                finishDelayed();
            }
        });
    }

    private void submitUserInfo(long userId, String field, String value, final UserInfoActivity.UserInfoCallback callback) {
        final ProgressSubscriber<BaseBean> httpSubscriber = new ProgressSubscriber<BaseBean>(UpdateUserInfoActivity.this,
                getString(R.string.str_submit_data_ing)) {
            @Override
            protected void onSuccess(BaseBean result) {
                if (result.getCode() == ResultCode.SUCCESS.getCode()) {
                    // A null callback means a success code changes nothing on this side.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(),
                            StringUtils.isEmpty(result.getMessage()) ? getString(R.string.error_update_failed) : result.getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_update_failed));
            }
        };

        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("userId", userId + "");
        fieldMap.put(field, value);
        // Same threading and lifetime as the password screen: the request runs on io, results
        // arrive on the main thread, and it is disposed at DESTROY.
        ApiClient.getInstance().getAccountApi().updateUserInfo(fieldMap, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // showLoading runs on the subscribing (main) thread as soon as the request
                        // starts.
                        httpSubscriber.showLoading();
                    }
                })
                .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(httpSubscriber.nextConsumer, httpSubscriber.errorConsumer, httpSubscriber.completeAction);
    }
}

/*
 * Runs the settings screen. When logged out it hides the password and logout entries; it shows the
 * app version and cache size. Taps open help and about pages, clear the cache, change the
 * password, check for updates or log out, each through confirm dialogs where needed. Logout first
 * sends a push-registration update carrying an empty id to the server. It then clears local login
 * state whether that call succeeds or fails. Version checks share one isCheckingVersion flag, so
 * only one check runs at a time.
 */
package com.welrivex.shop.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorsarex.baseui.dialog.LoadingDialog;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.PushManager;
import com.welrivex.shop.R;
import com.welrivex.shop.UpdateManager;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.ListMenuBean;
import com.welrivex.shop.bean.VersionBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.mine.UpdatePushRegistrationIdReq;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.value.Amount;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.util.cache.CacheManager;
import com.welrivex.shop.widget.dialog.ConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivity {

  @BindView(R.id.view_line_updatepwd1) View viewLineUpdatepwd1;
  @BindView(R.id.layout_update_login_password) RelativeLayout layoutUpdateLoginPassword;
  @BindView(R.id.view_line_updatepwd2) View viewLineUpdatepwd2;
  @BindView(R.id.tv_cache_size) TextView tvCacheSize;
  @BindView(R.id.tv_version_update) TextView tvVersionUpdate;
  @BindView(R.id.pb_check_version) ProgressBar pbCheckVersion;
  @BindView(R.id.layout_version_update) RelativeLayout layoutVersionUpdate;
  @BindView(R.id.btn_exit_login) AppCompatButton btnExitLogin;

  /**
   * Set when a check starts and reset only in the update callbacks, so a callback that never
   * arrives blocks all later checks.
   */
  private boolean isCheckingVersion = false;

  @Override protected int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override protected void initTitleBar(CustomTitleBar topBar) {
    topBar.setTitle(R.string.str_setting);
    topBar.setBackButtonClick(true, new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    setupViews();
    showCacheSize();
  }

  public void setupViews() {
    // Account-only rows and their divider lines are hidden for a guest. This is checked once in
    // onCreate, not on later resumes.
    if (!UserManager.getInstance().isLogin()) {
      viewLineUpdatepwd1.setVisibility(View.GONE);
      viewLineUpdatepwd2.setVisibility(View.GONE);
      btnExitLogin.setVisibility(View.GONE);
      layoutUpdateLoginPassword.setVisibility(View.GONE);
    }

    tvVersionUpdate.setText("当前版本 " + DeviceUtils.getVersionName(getApplicationContext()));

    // clicks are grouped until 500 ms pass without one; a group of fewer than three checks the version
    Observable<Object> observable = RxView.clicks(layoutVersionUpdate).share();
    observable.buffer(observable.debounce(500, TimeUnit.MILLISECONDS))
        .map(new Function<List<Object>, Integer>() {
          @Override public Integer apply(@NonNull List<Object> list) {
            return list.size();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
          @Override public void accept(Integer clickTime) {
            // Groups of three or more taps are ignored here, and checkVersion's own flag still
            // drops any group that arrives while a check is running.
            if (clickTime < 3) {
              checkVersion();
            }
          }
        });
  }

  public void showCacheSize() {
    String cacheSize = CacheManager.getInstance().getCacheSize(getApplicationContext());
    tvCacheSize.setText(cacheSize);
  }

  @OnClick({
      R.id.layout_update_login_password, R.id.layout_clear_cache, R.id.layout_use_help,
      R.id.layout_about_xh, R.id.btn_exit_login
  })
  public void onViewClicked(View view) {
    // Each case matches one of the ids listed in the annotation; an id not listed there never
    // reaches this switch from a click.
    switch (view.getId()) {
      case R.id.btn_exit_login:
        // The empty cancel listener means cancelling only closes the dialog; logout runs only from
        // the sure button.
        new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
            .setContent(getString(R.string.str_confirm_exit_login))
            .setCancelListener(new View.OnClickListener() {
              @Override public void onClick(View v) {}
            }).setSureListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            logout();
          }
        }).show(getSupportFragmentManager(), "confirmDialog");
        break;
      case R.id.layout_about_xh:
        startActivity(PubWebViewActivity.newIntent(this,
            getString(R.string.str_about_xh),
            "https://shop.example/openwx/staticHtml/about.html"));
        break;
      case R.id.layout_clear_cache:
        new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
            .setContent("确定清除缓存吗？")
            .setSureListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                clearCache();
              }
            }).setCancelListener(new View.OnClickListener() {
          @Override public void onClick(View v) {}
        }).show(getSupportFragmentManager(), "ConfirmDialog");

        break;
      case R.id.layout_use_help:
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.str_use_help));
        bundle.putString("url", "https://shop.example/openwx/staticHtml/comment_explain.html");
        startActivity(new Intent(this, PubWebViewActivity.class)
            .putExtras(bundle));
        break;
      case R.id.layout_version_update:
        checkVersion();
        break;
      case R.id.layout_update_login_password:
        // Request code 7 is matched in onActivityResult, where a successful password change closes
        // this screen too.
        startActivityForResult(new Intent(SettingActivity.this, UpdatePasswordActivity.class), 7);
        break;
    }
  }

  private void checkVersion() {
    // Skips the call entirely while a check is already in flight.
    if (!isCheckingVersion) {
      isCheckingVersion = true;
      new UpdateManager().checkVersion(getApplicationContext(), true, new UpdateManager
          .UpdateCallback() {
        @Override public void onSuccess(BaseBean<VersionBean> response) {
          isCheckingVersion = false;
          pbCheckVersion.setVisibility(View.GONE);
        }

        @Override public void onFailure() {
          isCheckingVersion = false;
        }
      });
    }
  }

  public void logout() {
    // The dialog is created here but shown only in doOnSubscribe, once the request actually
    // starts.
    LoadingDialog loadingDialog = new LoadingDialog(this);
    loadingDialog.setMessage(getString(R.string.hint_login_out_ing));
    // Sends the current user id and push type with an empty registration id, so the server stops
    // linking this device to the account.
    UpdatePushRegistrationIdReq req = new UpdatePushRegistrationIdReq(UserManager.getInstance().getUserId(), PushManager.getInstance().getPushType(), "", 1);
    ApiClient.getInstance()
        .getAccountApi()
        .updatePushRegistrationId(req, UserManager.getInstance()
            .getAuthorization())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override public void accept(@NonNull Disposable disposable){
            loadingDialog.show();
          }
        }).subscribe(new Consumer<BaseBean>() {
      @Override public void accept(@NonNull BaseBean loginBeanBaseBean) {
        loadingDialog.dismiss();
        clearLoginState();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(@NonNull Throwable e) {
        e.printStackTrace();
        loadingDialog.dismiss();
        clearLoginState();
      }
    });
  }

  /**
   * Clears the stored user, drops saved QQ and WeChat accounts so the next social login starts
   * fresh, notifies listeners over the bus, then closes the screen.
   */
  public void clearLoginState() {
    UserManager.getInstance().logout();
    ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
    ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
    // tell the rest of the app that the user has logged out
    RxBus.getInstance().post(new Enabled());
    RxBus.getInstance().post(new Amount(2));

    finish();
  }

  /**
   * ProgressSubscriber supplies the consumer pair that CacheManager calls back. On success the
   * size label is read again so it shows the emptied cache.
   */
  public void clearCache() {
    ProgressSubscriber<Boolean> progressSubscriber =
        new ProgressSubscriber<Boolean>(this, getString(R.string.hint_clear_cache_ing)) {
          @Override protected void onSuccess(Boolean rslt) {
            showCacheSize();
          }

          @Override protected void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            ToastUtils.showToast(getApplicationContext(),
                getString(R.string.error_clear_cache_failed));
          }
        };

    CacheManager.getInstance()
        .clearCache(getApplicationContext(), progressSubscriber.nextConsumer, progressSubscriber
            .errorConsumer);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request 7, the password change, closes settings; other results
    // and codes are ignored.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 7) {
        SettingActivity.this.finish();
      }
    }
  }

  /**
   * A menu row that adds a detail text and a link to the base label text.
   */
  public static class SettingMenuItem extends ListMenuBean {
    public String detail;
    public String link;

    public SettingMenuItem(String text, String detail, String link) {
      super(text);
      this.detail = detail;
      this.link = link;
    }
  }
}

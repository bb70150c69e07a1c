/*
 * Lists the signed-in user's shipping addresses. With type 1 they can be managed; with type 2 one
 * is picked and returned to the caller. loadAddressList fetches the list, refills addressList in
 * place and calls refreshAdapter, which builds the adapter once and afterwards only notifies it.
 * Row callbacks edit, delete, set the default or select an address. Deletes and default changes
 * both go through submitAddressAction, which patches the local list on success or undoes the local
 * change on failure. A bus subscription reloads the list quietly on each EmptyBean event until
 * onDestroy disposes it.
 */
package com.welrivex.shop.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.GoodReceiptAddressAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.event.EmptyBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AdminGoodsReceiptAddressActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, GoodReceiptAddressAdapter.OnItemCheckedChangeListener, GoodReceiptAddressAdapter.OnItemSelectListener {

  @BindView(R.id.recyclerView)
  SwipeToLoadRecyclerView recyclerView;

  private List<AddressBean> addressList = new ArrayList<>();
  private GoodReceiptAddressAdapter addressAdapter;
  private int addressType; //地址类型（1.地址管理 2.选择收货地址）
  private AddressBean selectedAddress; //选中的收货地址
  private CustomTitleBar titleBar;

  /**
   * Subscribes as soon as the activity object is built, before onCreate. Events are delivered on
   * the main thread so loadAddressList can touch views, and the reload passes false so no loading
   * view covers the list.
   */
  Disposable eventDisposable = RxBus.getInstance().observe(EmptyBean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
    @Override
    public void accept(@NonNull Object o) {
      onEvent((EmptyBean) o);
    }

    public void onEvent(@NonNull EmptyBean emptyBean) {
      loadAddressList(false);
    }
  });

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_recyclerview;
  }

  @Override
  protected void onRetry() {
    // Retry shows the full loading view again, unlike pull-to-refresh and bus reloads.
    loadAddressList(true);
  }

  @Override
  protected void initTitleBar(CustomTitleBar customTitleBar) {
    titleBar = customTitleBar;
    customTitleBar.setTitle(R.string.str_admin_goods_receipt_address);
    customTitleBar.setBackButtonClick(true, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // In select mode initIntentData later replaces this right-side button with one that opens the
    // management screen.
    customTitleBar.setRightTextAndClick(getString(R.string.str_add_address), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(AdminGoodsReceiptAddressActivity.this, EditAddressActivity.class));
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initIntentData runs last because it starts the first load, which needs the list and its
    // refresh listener set up first.
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

    initRecyclerView();
    initRefreshListener();
    initIntentData();
  }

  public void initRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setEmptyStr(getString(R.string.hint_you_not_add_address));
    int spaceSize = getResources().getDimensionPixelOffset(R.dimen.dp_10);
    recyclerView.addItemDecoration(new SpaceItemDecoration(0, spaceSize, 0, 0));
    if (addressType == 2) {
      titleBar.setTitle(R.string.str_select_goods_receipt_address);
    }
  }

  public void initRefreshListener() {
    // Pull-to-refresh reloads without the loading view; both response callbacks stop the spinner.
    recyclerView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadAddressList(false);
      }
    });
  }

  public void initIntentData() {
    if (getIntent() != null) {
      // addressType falls back to 1, management mode, when the caller sends no type.
      addressType = getIntParam("type", 1);
      // A previously chosen address is kept so refreshAdapter can mark it after each load.
      if (getIntent().hasExtra("alreadySelectAddress")) {
        selectedAddress = getIntent().getParcelableExtra("alreadySelectAddress");
      }
      if (addressType == 2) {
        titleBar.setTitle(R.string.str_select_goods_receipt_address);
        titleBar.setRightTextAndClick(getString(R.string.str_admin_address), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(AdminGoodsReceiptAddressActivity.this, AdminGoodsReceiptAddressActivity.class).putExtra("type", 1));
          }
        });
      }

      loadAddressList(true);
    }
  }

  public void refreshAdapter() {
    // The adapter is created on the first successful load and wired to every row callback this
    // activity implements; bindToRecyclerView attaches it to the inner list of the swipe layout.
    if (addressAdapter == null) {
      addressAdapter = new GoodReceiptAddressAdapter(addressList, addressType);
      addressAdapter.setOnItemClickListener(this);
      addressAdapter.setOnItemChildClickListener(this);
      addressAdapter.setOnItemCheckedChangeListener(this);
      addressAdapter.setOnItemSelectListener(this);
      addressAdapter.bindToRecyclerView(recyclerView.getEmptyViewRecyclerView());
      setAdapter(addressAdapter);
      recyclerView.setAdapter(addressAdapter);
    } else {
      // Later loads refill addressList in place, so notifying the existing adapter is enough.
      addressAdapter.notifyDataSetChanged();
    }
    // Re-applied after every refresh so the mark survives reloads.
    if (selectedAddress != null) {
      addressAdapter.setSelectedAddress(selectedAddress);
    }
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    switch (view.getId()) {
      case R.id.tv_edit:
        // The edit screen receives the row's address under "content"; the add button opens it with
        // no extra.
        startActivity(new Intent(this, EditAddressActivity.class).putExtra("content", addressList.get(position)));
        break;
      case R.id.tv_delete:
        final AddressBean target = addressList.get(position);
        new ConfirmDialog().setTitle(getString(R.string.str_cozy_tip))
            .setTitle(getString(R.string.hint_confirm_del_this_address))
            .setCancelListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

              }
            }).setSureListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The address is read when the row is tapped, so a reload while the dialog is open
            // does not change which one is deleted.
            AddressBean address = target;
            // Deletion is sent through the same addAddress call as a default change, with enabled
            // set to 2; submitAddressAction puts it back to 1 if the request fails.
            address.setEnabled(2);
            submitAddressAction(address, 2);
          }
        }).show(getSupportFragmentManager(), "confirmDialog");
        break;
    }
  }

  /**
   * 列表项的点击事件
   */
  @Override
  public void onItemClick(RecyclerView.Adapter baseQuickAdapter, View view, int i) {
    // Tapping a row only acts in select mode. setPressed(true) before performClick makes the
    // change look user-made to listeners that test isPressed, as onItemChecked does.
    if (addressType == 2) {
      CheckBox checkBox = (CheckBox) addressAdapter.getViewByPosition(i, R.id.cb_select);
      checkBox.setPressed(true);
      checkBox.performClick();
    }
  }

  @Override
  protected void onLoadSucceed() {
    super.onLoadSucceed();
    // Reloads with the loading view when nothing has been loaded yet or when needRefresh() returns
    // true.
    if (addressList == null || addressList.isEmpty() || needRefresh()) {
      loadAddressList(true);
    }
  }

  public void loadAddressList(final boolean showLoading) {
    // Runs on the io scheduler and answers on the main thread; bindUntilEvent(DESTROY) drops the
    // callbacks once the activity is destroyed.
    ApiClient.getInstance().getAccountApi().getAddressList(UserManager.getInstance().getUserId(), UserManager.getInstance().getAuthorization()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer() {
      @Override
      public void accept(@NonNull Object o) {
        onSubscribe((Disposable) o);
      }

      public void onSubscribe(@NonNull Disposable disposable) {
        if (showLoading) {
          showLoadingView(getString(R.string.str_data_loading));
        }
      }
    }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer() {
      @Override
      public void accept(@NonNull Object o) {
        onResponse((BaseBean) o);
      }

      public void onResponse(@NonNull BaseBean<List<AddressBean>> addressBeanBaseBean) {
        recyclerView.setRefreshing(false);
        if (addressBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
          // A success replaces the whole list rather than appending, so rows removed on the server
          // disappear locally.
          addressList.clear();
          addressList.addAll(addressBeanBaseBean.getContent());
          refreshAdapter();
          hideLoadingView();
        } else {
          // The server message is preferred; the local string is only a fallback when it is empty.
          String tip = StringUtils.isEmpty(addressBeanBaseBean.getMessage()) ? getString(R.string.error_add_address_failed) : addressBeanBaseBean.getMessage();
          showBeanError(addressBeanBaseBean, tip);
        }
      }
    }, new Consumer() {
      @Override
      public void accept(@NonNull Object o) {
        onError((Throwable) o);
      }

      public void onError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        recyclerView.setRefreshing(false);
        // Any request error leaves addressList unchanged and shows a message asking the user to
        // retry.
        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
      }
    });
  }

  @Override
  public void onItemChecked(CompoundButton compoundButton, boolean check, int i) {
    AddressBean address = addressList.get(i);
    // Only a user press that checks the box acts. Checks made by code and unchecks are ignored, so
    // this path can set a default but never clear one.
    if (!compoundButton.isPressed() || !check) {
      return;
    }
    address.setDefault(true);
    submitAddressAction(address, 1);
  }

  @Override
  public void onItemSelect(CompoundButton compoundButton, boolean check, int i) {
    // The picked address goes back to the caller under "selectAddress" with RESULT_OK; the adapter
    // mark is updated first only if the adapter exists.
    AddressBean address = addressList.get(i);
    if (addressAdapter != null) {
      addressAdapter.setSelectedAddress(address);
    }
    Intent data = new Intent();
    data.putExtra("selectAddress", address);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  /**
   * Going by the callers, type 1 makes address the default and type 2 deletes it; the
   * ProgressSubscriber's three consumers are passed to subscribe at the end.
   */
  public void submitAddressAction(AddressBean address, final int type) {
    ProgressSubscriber<BaseBean> progressSubscriber = new ProgressSubscriber<BaseBean>(this, getString(R.string.str_submit_data_ing)) {

      @Override
      protected void onSuccess(BaseBean baseBean) {
        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
          if (type == 2) {
            // A successful delete reloads from the server instead of removing the row locally.
            loadAddressList(false);
          } else {
            // Keeps a single default. For example, with A default and B just checked, the loop
            // clears both and B is set back to true, leaving only B as default.
            for (int i = 0; i < addressList.size(); i++) {
              if (addressList.get(i).isDefault()) {
                addressList.get(i).setDefault(false);
              }
            }
            address.setDefault(true);
            refreshAdapter();
          }
        } else {
          // A rejected request undoes the local change: a default attempt is unset and redrawn,
          // and a delete gets enabled back to 1. The server message is shown if present.
          if (type == 1) {
            address.setDefault(false);
            refreshAdapter();
          } else {
            address.setEnabled(1);
          }
          ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.str_operation_failed) : baseBean.getMessage());
        }

      }

      @Override
      protected void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        // A failed request is undone the same way, with a generic failure toast.
        if (type == 1) {
          address.setDefault(false);
          refreshAdapter();
        } else {
          address.setEnabled(1);
        }
        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_failed));
      }
    };
    // Both actions send the address itself to addAddress; the call is tied to DESTROY like the
    // list load.
    ApiClient.getInstance().getAccountApi().addAddress(address, UserManager.getInstance().getAuthorization()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(progressSubscriber.nextConsumer, progressSubscriber.errorConsumer, progressSubscriber.completeAction);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    eventDisposable.dispose();
  }
}

/*
 * Provides three RxJava callbacks to pass separately to subscribe: values go to onSuccess, an
 * error goes to onFailure and then closes the loading dialog, and completion only closes it. The
 * dialog is built in the constructor but appears only after showLoading.
 */
package com.welrivex.shop.subscriber;

import android.content.Context;

import com.dorsarex.baseui.dialog.LoadingDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 带加载框的订阅回调，出错或完成时关闭加载框
 */
public abstract class ProgressSubscriber<T> {

  public Consumer<T> nextConsumer = new Consumer<T>() {
    @Override
    public void accept(@NonNull T t) {
      onSuccess(t);
    }
  };
  public Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
    @Override
    public void accept(@NonNull Throwable t) {
      // onFailure runs before the dialog closes, so the dialog is still showing while it runs.
      onFailure(t);
      dismissLoading();
    }
  };
  public Action completeAction = new Action() {
    @Override
    public void run() {
      dismissLoading();
    }
  };
  private LoadingDialog loadingDialog;

  public ProgressSubscriber(final Context ctx, String loadingMsg) {
    loadingDialog = new LoadingDialog(ctx);
    loadingDialog.setMessage(loadingMsg);
  }

  public void showLoading() {
    if (null != loadingDialog) {
      loadingDialog.show();
    }
  }

  private void dismissLoading() {
    if (null != loadingDialog) {
      loadingDialog.dismiss();
      // Nulling the field makes dismissal one-shot: a later terminal event, or a later
      // showLoading, finds null and does nothing.
      loadingDialog = null;
    }
  }

  protected abstract void onSuccess(T data);

  protected abstract void onFailure(Throwable e);
}

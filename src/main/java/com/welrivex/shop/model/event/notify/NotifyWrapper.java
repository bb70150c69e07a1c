/*
 * Base holder for one notification bean; its subclasses add no fields, so the subtype carries the
 * meaning.
 */
package com.welrivex.shop.model.event.notify;

import com.welrivex.shop.bean.AppNotifyBean;

/**
 * 通知消息
 */

public class NotifyWrapper {
  private AppNotifyBean bean;

  public NotifyWrapper(AppNotifyBean bean) {
    this.bean = bean;
  }

  public AppNotifyBean getData() {
    return bean;
  }
}

/*
 * Marks an AppNotifyBean as a success notification; it adds no state, only a distinct type.
 */
package com.welrivex.shop.model.event;

import com.welrivex.shop.bean.AppNotifyBean;
import com.welrivex.shop.model.event.notify.NotifyWrapper;

public class NotifySuccessEvent extends NotifyWrapper {
  public NotifySuccessEvent(AppNotifyBean bean) {
    super(bean);
  }
}

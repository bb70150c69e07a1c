/*
 * Marks an AppNotifyBean as a failure notification; it adds no state, only a distinct type.
 */
package com.welrivex.shop.model.event;

import com.welrivex.shop.bean.AppNotifyBean;
import com.welrivex.shop.model.event.notify.NotifyWrapper;

public class NotifyFailureEvent extends NotifyWrapper {
  public NotifyFailureEvent(AppNotifyBean bean) {
    super(bean);
  }
}

/*
 * Process-wide event bus: post pushes any object into one shared PublishSubject, and observe
 * filters that stream by type, so subscribers get only matching events posted after they
 * subscribe.
 */
package com.welrivex.shop.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线
 */

public class RxBus {
  private final Subject<Object> subject = PublishSubject.create();

  public static RxBus getInstance() {
    return SingletonHolder.instance;
  }

  public void post(Object o) {
    subject.onNext(o);
  }

  public final <T> Observable<T> observe(Class<T> clazz) {
    // ofType matches subclasses too, so observing NotifyWrapper also delivers NotifySuccessEvent.
    return subject.ofType(clazz);
  }

  /**
   * Holder idiom: the single instance is built lazily on the first getInstance call.
   */
  private static class SingletonHolder {
    private static final RxBus instance = new RxBus();
  }
}

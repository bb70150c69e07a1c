/*
 * Reduces raw AppBarLayout offsets to three states (fully expanded, fully collapsed, in between)
 * and calls onStateChanged only when the state differs from the last one seen.
 */
package com.welrivex.shop.listener;

import android.support.design.widget.AppBarLayout;

/**
 * appbarLayout滑动状态，回调事件
 */

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

  /**
   * Starts at IDLE, so a first offset in the middle range notifies nothing, while a first offset
   * of 0 reports EXPANDED.
   */
  private State state = State.IDLE;

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Offset 0 is expanded; |verticalOffset| reaching the total scroll range (e.g. -300 of 300) is
    // collapsed. Callbacks fire only on a state change.
    if (verticalOffset == 0) {
      if (state != State.EXPANDED) {
        onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
      }
      state = State.EXPANDED;
    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
      if (state != State.COLLAPSED) {
        onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
      }
      state = State.COLLAPSED;
    } else {
      if (state != State.IDLE) {
        onStateChanged(appBarLayout, State.IDLE, verticalOffset);
      }
      state = State.IDLE;
    }
  }

  /**
   * Receives the new state and its triggering offset; onOffsetChanged is final, so subclasses
   * react only here.
   */
  public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);

  public enum State {
    EXPANDED,
    COLLAPSED,
    IDLE
  }
}

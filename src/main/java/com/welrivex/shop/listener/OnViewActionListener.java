package com.welrivex.shop.listener;

import android.view.View;

/**
 * Receives click, long-click and position-tagged action events for item views.
 */
public interface OnViewActionListener {

    void onItemClick(View view);

    boolean onItemLongClick(View view);

    void onItemAction(View view, int position);
}

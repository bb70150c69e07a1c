/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package com.aspsine.swipetoloadlayout;

/**
 * Told when a SwipeToLoadLayout starts refreshing (pulled down past its header, or
 * setRefreshing(true)). The refresh lasts until setRefreshing(false).
 */
public interface OnRefreshListener {
    void onRefresh();
}

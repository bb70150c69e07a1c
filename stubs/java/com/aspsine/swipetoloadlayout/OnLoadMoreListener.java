/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package com.aspsine.swipetoloadlayout;

/**
 * Told when a SwipeToLoadLayout starts loading more (pulled up past its footer, or
 * setLoadingMore(true)). The load lasts until setLoadingMore(false).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

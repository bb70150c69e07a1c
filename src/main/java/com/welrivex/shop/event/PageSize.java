package com.welrivex.shop.event;

import android.app.DownloadManager;

public class PageSize {
  /**
   * Defaults to DownloadManager.STATUS_SUCCESSFUL when the no-argument constructor is used.
   */
  private int size = DownloadManager.STATUS_SUCCESSFUL;

  public PageSize() {
  }

  public PageSize(int size) {
    this.size = size;
  }

  public int getSize() {
    return size;
  }
}

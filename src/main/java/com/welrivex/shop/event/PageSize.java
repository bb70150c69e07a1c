package com.welrivex.shop.event;

public class PageSize {
  /**
   * Defaults to 8 when the no-argument constructor is used.
   */
  private int size = 8;

  public PageSize() {
  }

  public PageSize(int size) {
    this.size = size;
  }

  public int getSize() {
    return size;
  }
}

/*
 * Boxes one int index, supplied only through the constructor.
 */
package com.welrivex.shop.model.event.value;

/**
 * 下标，值包
 */

public class Index {
  private int index;

  public Index(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}

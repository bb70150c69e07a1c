/*
 * Boxes one int value; the no-argument constructor leaves it at zero.
 */
package com.welrivex.shop.model.event.value;

/**
 * 数量，值包
 */

public class Amount {
  private int value;

  public Amount() {
  }

  public Amount(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}

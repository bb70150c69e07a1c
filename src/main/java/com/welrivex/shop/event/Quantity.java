/*
 * Carries one int count, set once by the constructor and exposed read-only.
 */
package com.welrivex.shop.event;

public class Quantity {
  private int count;

  public Quantity(int count) {
    this.count = count;
  }

  public int getCount() {
    return count;
  }
}

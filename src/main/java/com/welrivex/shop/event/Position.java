/*
 * Holds one int index, set by the constructor and only read afterward.
 */
package com.welrivex.shop.event;

public class Position {
  private int index;

  public Position(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}

/*
 * Boxes one boolean; the no-argument constructor leaves it false, meaning disabled.
 */
package com.welrivex.shop.model.event.value;

/**
 * 有效无效，值包
 */

public class Enabled {
  private boolean enabled;

  public Enabled() {
  }

  public Enabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}

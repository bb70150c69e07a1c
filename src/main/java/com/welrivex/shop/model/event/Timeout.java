/*
 * Data-free marker type; only the class identity means anything.
 */
package com.welrivex.shop.model.event;

public class Timeout {
}

/*
 * Empty marker class with no fields; its type is its whole content.
 */
package com.welrivex.shop.model.event.ack;

public class Ack {
}

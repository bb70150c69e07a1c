/*
 * Field-less marker class: only its type distinguishes an instance.
 */
package com.welrivex.shop.model.event;

public class Heartbeat {
}

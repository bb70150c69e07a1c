/*
 * Empty marker class; an instance carries no data beyond its type.
 */
package com.welrivex.shop.model.event;

public class Retry {
}

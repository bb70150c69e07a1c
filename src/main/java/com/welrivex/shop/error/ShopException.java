/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package com.welrivex.shop.error;

public class ShopException extends RuntimeException {
    public ShopException(String message) {
        super(message);
    }
}

package com.welrivex.shop.bean;

/**
 * Record of a sent SMS code. Its id is sent back with the code to verify it.
 */
public class MessageRecord {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

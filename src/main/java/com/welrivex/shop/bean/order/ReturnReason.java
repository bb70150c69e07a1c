package com.welrivex.shop.bean.order;

/**
 * A reason the user can give for a refund or return: its id, name and an explanation (reMark).
 */
public class ReturnReason {
    private Long id;
    private String name;
    private String reMark;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReMark() {
        return reMark;
    }
}

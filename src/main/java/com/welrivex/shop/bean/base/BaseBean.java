package com.welrivex.shop.bean.base;

/**
 * Envelope of every API answer: a result code (ResultCode.SUCCESS, 100, on success), a message
 * and the content of type T. Gson fills the fields by their names code, message and content.
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T content;

    public BaseBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}

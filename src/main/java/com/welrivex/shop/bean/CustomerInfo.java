package com.welrivex.shop.bean;

/**
 * A customer-service contact: its id, the supplier it serves, its display name and the IM account
 * to chat with. xhCustomer marks the platform's own service staff (not cached by the screens).
 * Not Serializable on purpose: the screens cache it with PrefsUtils.putObject(Object), which
 * stores JSON, and read it back with getObject.
 */
public class CustomerInfo {
    private Long id;
    private Long supplierId;
    private String userName;
    private String imUserName;
    private boolean xhCustomer;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public boolean isXhCustomer() {
        return xhCustomer;
    }

    public void setXhCustomer(boolean xhCustomer) {
        this.xhCustomer = xhCustomer;
    }
}

package com.welrivex.shop.bean;

/**
 * A node of the region tree (province, city, district or street). Its id is the parentId that
 * lists its children (CommonApi.getSubRegions).
 */
public class RegionBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.welrivex.shop.bean.product;

import java.util.List;

/**
 * A search filter: a group (name plus its options in childSearchFilter) or one option of a group.
 */
public class Filter {
    private String name;
    private List<Filter> childSearchFilter;
    private boolean selected;

    public String getName() {
        return name;
    }

    public List<Filter> getChildSearchFilter() {
        return childSearchFilter;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

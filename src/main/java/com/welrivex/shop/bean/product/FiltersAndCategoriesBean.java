/*
 * Mutable holder for the list of Filter objects stored in searchFilters, read and replaced through
 * its getter and setter.
 */
package com.welrivex.shop.bean.product;

import java.util.List;

public class FiltersAndCategoriesBean {
    private List<Filter> searchFilters;

    public List<Filter> getSearchFilters() {
        return searchFilters;
    }

    public void setSearchFilters(List<Filter> searchFilters) {
        this.searchFilters = searchFilters;
    }
}

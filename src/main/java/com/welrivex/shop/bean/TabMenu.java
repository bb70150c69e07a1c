package com.welrivex.shop.bean;

/**
 * A tab of a tab bar, known by its title.
 */
public class TabMenu {
    private String title;

    public TabMenu(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

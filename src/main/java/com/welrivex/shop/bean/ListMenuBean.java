package com.welrivex.shop.bean;

/**
 * One row of a bottom-sheet list menu: its text, an optional icon (a drawable resource id, 0 for
 * none) and an optional text on the right (null for none).
 */
public class ListMenuBean {
    private String text;
    private int imageResource;
    private String rightText;

    public ListMenuBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getRightText() {
        return rightText;
    }
}

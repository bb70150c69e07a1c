package com.welrivex.shop.bean.product;

/**
 * A search keyword (a hot word, or a suggestion for typed text, which may carry HTML highlighting).
 */
public class SearchKeywordBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}

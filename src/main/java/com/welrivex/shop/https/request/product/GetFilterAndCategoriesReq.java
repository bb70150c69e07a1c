package com.welrivex.shop.https.request.product;

/**
 * Asks for the search filters that apply to a product search: its keyword, brand, category and
 * price bounds. Each may be null, and Gson then leaves it out.
 */
public class GetFilterAndCategoriesReq {
    private String keyword;
    private Long brandId;
    private Long categoryId;
    private Integer minPrice;
    private Integer maxPrice;

    public GetFilterAndCategoriesReq(String keyword, Long brandId, Long categoryId, Integer minPrice, Integer maxPrice) {
        this.keyword = keyword;
        this.brandId = brandId;
        this.categoryId = categoryId;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }
}

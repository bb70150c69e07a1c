package com.welrivex.shop.bean.base;

import java.util.List;

/**
 * One page of a paged answer: the page number returned (1 is the first), the number of pages,
 * the total number of rows on the server (not the size of this page) and the rows of this page.
 */
public class BasePageBean<T> {
    private int pageNum;
    private int pages;
    private int total;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}

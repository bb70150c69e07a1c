package com.welrivex.shop.https.request.base;

/**
 * Base of the paged request bodies: the page to fetch (1 is the first) and the number of rows a
 * page holds. They travel as the keys page and rows, the paging fields of the server's records.
 */
public class BasePageReq {
    private int page;
    private int rows;

    public BasePageReq(int pageNum, int pageSize) {
        this.page = pageNum;
        this.rows = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}

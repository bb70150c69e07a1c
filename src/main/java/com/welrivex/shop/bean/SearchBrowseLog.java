package com.welrivex.shop.bean;

import java.util.Date;

/**
 * Search-history record kept with greenDAO (SearchBrowseLogDao): the keyword searched and when it
 * was last searched. id is null until the row is inserted.
 */
public class SearchBrowseLog {

    private Long id;

    private String content;

    private Date lastSearchTime;

    public SearchBrowseLog() {
    }

    public SearchBrowseLog(Long id, String content, Date lastSearchTime) {
        this.id = id;
        this.content = content;
        this.lastSearchTime = lastSearchTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getLastSearchTime() {
        return lastSearchTime;
    }

    public void setLastSearchTime(Date lastSearchTime) {
        this.lastSearchTime = lastSearchTime;
    }
}

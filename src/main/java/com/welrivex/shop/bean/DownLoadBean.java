package com.welrivex.shop.bean;

/**
 * State of a DownloadManager download: its DownloadManager.STATUS_* value and the local file it
 * writes to.
 */
public class DownLoadBean {
    private int status;
    private String filePath;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

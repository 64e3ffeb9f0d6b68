/*
 * Plain response bean with one string field, fullPath, read and written through its getter and
 * setter.
 */
package com.welvivik.fax.station.mine.bean;

/**
 * 文件上传的应答：fullPath 为图片在文件服务上的完整地址
 */
public class UploadImageBean {
    private String fullPath;

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
}

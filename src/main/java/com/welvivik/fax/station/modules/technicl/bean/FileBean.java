/*
 * Holds an attachment record with two separate type fields. Detail responses supply type, which
 * loadApplyDetail checks for 3. The three-argument constructor fills only fileType and leaves type
 * at 0.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;

/**
 * 技术支持的相关资料/附件/语音文件：地址、文件名及类型（type 为服务端类型，fileType 为本地选择的类型，3 为视频）
 */
public class FileBean implements Serializable {
    private String url;
    private String fileName;
    private int type;
    private int fileType;

    /**
     * Needed alongside the setters for building an instance field by field.
     */
    public FileBean() {
    }

    /**
     * submit uses this constructor, passing the PhotoBean item type as fileType and the URL's last
     * path segment as fileName.
     */
    public FileBean(String url, String fileName, int fileType) {
        this.url = url;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}

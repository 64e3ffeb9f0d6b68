package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * An EOL (end-of-line) file: its display name and the name the server stores it under.
 */
public class EolFileEntity implements Serializable {
    private String fileName;
    private String sysFileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSysFileName() {
        return sysFileName;
    }

    public void setSysFileName(String sysFileName) {
        this.sysFileName = sysFileName;
    }
}

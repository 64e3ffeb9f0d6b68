/*
 * The server's reply after an upload: a relative path and a file name, both readable only, with no
 * setters.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * Where the server stored an uploaded file.
 */
public class FileUploadResultEntity implements Serializable {
    private String relativePath;
    private String fileName;

    public String getRelativePath() {
        return relativePath;
    }

    public String getFileName() {
        return fileName;
    }
}

package com.privobex.fawjf.ids.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Result of uploading a rewrite log file: where the server stored it.
 */
public class YQRewriteLogUploadDataModel extends DefaultDataModel {

    private String fullPath;

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
}

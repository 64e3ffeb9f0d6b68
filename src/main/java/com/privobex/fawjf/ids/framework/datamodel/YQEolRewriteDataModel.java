package com.privobex.fawjf.ids.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * State of one EOL (offline package) rewrite: the checked package file, the box's error text and
 * where the rewrite stands.
 */
public class YQEolRewriteDataModel extends DefaultDataModel {

    /**
     * READY: a valid package is checked; WRITING: the box is flashing it; COMPLETE: the flashing
     * ended (see the successful flag); STOP: nothing can be written.
     */
    public enum OperationState {
        READY,
        WRITING,
        COMPLETE,
        STOP
    }

    private OperationState operationState;
    private String fileUrl;
    private String fileName;
    private String error;

    public OperationState getOperationState() {
        return operationState;
    }

    public void setOperationState(OperationState operationState) {
        this.operationState = operationState;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}

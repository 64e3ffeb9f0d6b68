/*
 * Wraps the FileUploadBean of one upload. The model adds no other field, and the bean stays null
 * until the setter is called.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Result of a file upload.
 */
public class FileUploadDataModel extends DefaultDataModel {

    private FileUploadBean fileUploadBean;

    public FileUploadBean getFileUploadBean() {
        return fileUploadBean;
    }

    public void setFileUploadBean(FileUploadBean fileUploadBean) {
        this.fileUploadBean = fileUploadBean;
    }
}

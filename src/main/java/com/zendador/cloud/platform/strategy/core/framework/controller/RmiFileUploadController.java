package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;

import java.io.File;

/**
 * Calls of the controller registered as "fileUploadController"; it holds a FileUploadDataModel.
 */
public interface RmiFileUploadController extends RmiController<FileUploadDataModel> {

    String ControllerName = "fileUploadController";

    void fileUpload(File file, ExecuteConsumer<FileUploadDataModel> consumer);
}

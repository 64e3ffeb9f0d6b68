package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import java.io.File;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;

public interface RmiFileUploadController extends RmiController<FileUploadDataModel> {

    String ControllerName = "fileUploadController";

    void fileUpload(File file, ExecuteConsumer<FileUploadDataModel> consumer);
}

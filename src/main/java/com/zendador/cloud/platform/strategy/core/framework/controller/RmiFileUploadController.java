package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;

public interface RmiFileUploadController extends RmiController<FileUploadDataModel> {

    String ControllerName = "fileUploadController";

}

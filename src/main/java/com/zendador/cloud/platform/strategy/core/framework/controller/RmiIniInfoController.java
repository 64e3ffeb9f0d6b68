package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import java.io.File;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import java.util.List;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

public interface RmiIniInfoController extends RmiController<IniInfoDataModel> {

    String ControllerName = "iniInfoController";

    DataModelObservable<IniInfoDataModel> exportIniInfo(File selectedFile);

    DataModelObservable<IniInfoDataModel> importIniInfo(File selectedFile);

    DataModelObservable<IniInfoDataModel> readIniInfo();

    DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> iniInfoEntities);
}

/*
 * Declares INI-info calls on IniInfoDataModel. They read and write lists of IniInfoEntity and
 * import and export against a chosen File. Every call answers with a DataModelObservable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.io.File;
import java.util.List;

/**
 * Calls of the controller registered as "iniInfoController"; it holds a IniInfoDataModel.
 */
public interface RmiIniInfoController extends RmiController<IniInfoDataModel> {

    String ControllerName = "iniInfoController";

    /**
     * Unlike RmiCodeInfoController, whose export takes a list of entities, export here takes a
     * File.
     */
    DataModelObservable<IniInfoDataModel> exportIniInfo(File selectedFile);

    DataModelObservable<IniInfoDataModel> importIniInfo(File selectedFile);

    DataModelObservable<IniInfoDataModel> readIniInfo();

    DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> iniInfoEntities);
}

/*
 * Adds the code-info calls to the generic RmiController contract. Read, write, import and export
 * each answer with a DataModelObservable typed to CodeInfoDataModel, and all but readCodeInfo take
 * a list of CodeInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.util.List;

/**
 * Calls of the controller registered as "codeInfoController"; it holds a CodeInfoDataModel.
 */
public interface RmiCodeInfoController extends RmiController<CodeInfoDataModel> {

    /**
     * Interface fields are implicitly public, static and final, so this is one shared constant.
     */
    String ControllerName = "codeInfoController";

    DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> infos);

    DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> infos);

    DataModelObservable<CodeInfoDataModel> readCodeInfo();

    DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> infos);
}

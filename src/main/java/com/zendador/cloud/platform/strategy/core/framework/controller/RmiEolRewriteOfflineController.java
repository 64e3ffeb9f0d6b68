/*
 * Declares the offline EOL rewrite calls on EolRewriteDataModel, where files are given by path,
 * URL or name rather than as entities. Checking, writing and progress report through an
 * ExecuteConsumer callback and return void. rewrite and writeEolReturn return a
 * DataModelObservable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

/**
 * Calls of the controller registered as "eolRewriteOfflineController"; it holds a EolRewriteDataModel.
 */
public interface RmiEolRewriteOfflineController extends RmiController<EolRewriteDataModel> {

    String ControllerName = "eolRewriteOfflineController";

    void checkEolFile(String filePath, ExecuteConsumer<EolRewriteDataModel> executeConsumer);

    /**
     * Returns void and takes no callback, so the caller receives no result from it.
     */
    void prepareRewrite();

    DataModelObservable<EolRewriteDataModel> rewrite(String fileUrl, String fileName);

    void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> executeConsumer);

    void writeEolFile(String filePath, ExecuteConsumer<EolRewriteDataModel> executeConsumer);

    DataModelObservable<EolRewriteDataModel> writeEolReturn();
}

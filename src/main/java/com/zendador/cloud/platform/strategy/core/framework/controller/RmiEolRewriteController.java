/*
 * Declares the online EOL rewrite calls on EolRewriteDataModel: checking, selecting and
 * downloading an EOL file, starting a rewrite, returning from it and reducing rewrite times.
 * checkLimit returns a plain boolean. updateProgress hands out a MutableObservable of
 * UpdateProgressInfoEntity rather than a model observable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

/**
 * Calls of the controller registered as "eolRewriteController"; it holds a EolRewriteDataModel.
 */
public interface RmiEolRewriteController extends RmiController<EolRewriteDataModel> {

    String ControllerName = "eolRewriteController";

    DataModelObservable<EolRewriteDataModel> checkEolFile();

    boolean checkLimit();

    DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel eolModel);

    DataModelObservable<EolRewriteDataModel> reduceRewriteTimes();

    DataModelObservable<EolRewriteDataModel> rewriteReturn();

    DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity eolFile);

    /**
     * Two overloads exist: this one takes no arguments, and the next takes an explicit
     * EolRewriteDataModel, as downloadEolFile does.
     */
    DataModelObservable<EolRewriteDataModel> startRewrite();

    DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel eolModel);

    MutableObservable<UpdateProgressInfoEntity> updateProgress();
}

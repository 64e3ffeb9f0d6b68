/*
 * Exposes the FOTA rewrite steps as a model: finding the rewrite package, finding a policy id,
 * creating a rewrite task and checking a task's state. Every method forwards to an injected
 * controller and returns that controller's observable unchanged. Nothing runs here, and the caller
 * decides when to run each request.
 */
package com.privobex.fawjf.ids.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.framework.controller.FotaRewriteController;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IFotaRewriteApplyFunction;

public class FotaRewriteApplyModelImpl extends DefaultModel<FotaRewriteApplyDataModel> implements IFotaRewriteApplyFunction.Model {

    /**
     * Filled by the injection annotation under this name, not by the constructor. Every query
     * method dereferences it, so injection must happen before any of them is called.
     */
    @ControllerInject(name = "fotaRewriteController")
    protected FotaRewriteController controller;

    public FotaRewriteApplyModelImpl(Context context) {
        super(context);
    }

    @Override
    public FotaRewriteController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> queryRewritePackage() {
        return controller.queryRewritePackage();
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> queryPolicyId() {
        return controller.queryPolicyId();
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> createRewriteTask(FotaRewriteTaskEntity taskEntity) {
        return controller.createRewriteTask(taskEntity);
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> queryRewriteState(String rewriteId) {
        return controller.queryRewriteTaskState(rewriteId);
    }
}

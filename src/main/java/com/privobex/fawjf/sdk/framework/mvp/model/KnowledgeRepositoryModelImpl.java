/*
 * Model layer that forwards each query (menus, DTC, scheme) to an injected controller and returns
 * its observable unchanged, adding no logic of its own.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.sdk.framework.controller.RmiKnowledgeRepositoryController;
import com.privobex.fawjf.sdk.framework.datamodel.KnowledgeDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IKnowledgeRepositoryFunction;

public class KnowledgeRepositoryModelImpl extends DefaultModel<KnowledgeDataModel> implements IKnowledgeRepositoryFunction.Model {

    /**
     * The constructor does not set this field, so every forwarding method below depends on the
     * injection having run first.
     */
    @ControllerInject(name = "knowledgeRepositoryController")
    protected RmiKnowledgeRepositoryController controller;

    public KnowledgeRepositoryModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiKnowledgeRepositoryController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<KnowledgeDataModel> loadMenus() {
        return controller.loadMenus();
    }

    @Override
    public DataModelObservable<KnowledgeDataModel> queryDtc(int page, int rows, String queryKey) {
        return controller.queryDtc(page, rows, queryKey);
    }

    @Override
    public DataModelObservable<KnowledgeDataModel> queryScheme(int type, int page, int rows, String keyWord, String queryKey) {
        return controller.queryScheme(type, page, rows, keyWord, queryKey);
    }
}

/*
 * Supplies model information for the aux model info list. Unlike the sibling models, loadModelInfo
 * takes no consumer and runs nothing. It returns the controller's DataModelObservable for the
 * given OID, so the caller decides when and how to observe the result. getController exposes the
 * injected controller.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxModelInfoListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxModelInfoListFunction;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxModelInfoListModelImpl
        extends DefaultModel<DefaultAuxModelInfoListDataModel>
        implements IDefaultAuxModelInfoListFunction.Model {

    /**
     * Set through ControllerInject by the given name. loadModelInfo dereferences it directly.
     */
    @ControllerInject(name = "auxModelInfoListController")
    protected RmiAuxModelInfoListController controller;

    public DefaultAuxModelInfoListModelImpl(Context context) {
        super(context);
    }


    @Override
    public RmiController<DefaultAuxModelInfoListDataModel> getController() {
        return controller;
    }

    /**
     * The interface method loadModelInfo maps onto the controller's getModelInfo, with OID passed
     * unchanged.
     */
    @Override
    public DataModelObservable<DefaultAuxModelInfoListDataModel> loadModelInfo(String OID) {
        return controller.getModelInfo(OID);
    }
}

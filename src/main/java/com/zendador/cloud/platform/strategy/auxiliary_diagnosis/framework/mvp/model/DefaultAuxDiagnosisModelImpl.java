/*
 * Serves tab-list searches for auxiliary diagnosis by delegating to an injected controller.
 * searchTabList builds a remote call from its arguments and runs it right away with the caller's
 * consumer. Results come back through that consumer rather than a return value, and the class
 * keeps no other state.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxDiagnosisModelImpl
        extends DefaultModel<DefaultAuxDiagnosisDataModel>
        implements IDefaultAuxDiagnosisFunction.Model {

    /**
     * The injection name is taken from the controller's own constant. A change to that constant
     * therefore moves this binding with it.
     */
    @ControllerInject(name = RmiAuxDiagnosisController.ControllerName)
    protected RmiAuxDiagnosisController controller;

    public DefaultAuxDiagnosisModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<DefaultAuxDiagnosisDataModel> getController() {
        return controller;
    }

    /**
     * treeNodeId, elecSeriesId and the allin flag go to the controller unchanged. This method adds
     * no filtering of its own.
     */
    @Override
    public void searchTabList(String  treeNodeId, String  elecSeriesId, boolean allin, ExecuteConsumer<DefaultAuxDiagnosisDataModel> consumer) {
        controller.searchTabList(treeNodeId,elecSeriesId,allin).execute(consumer);
    }


}

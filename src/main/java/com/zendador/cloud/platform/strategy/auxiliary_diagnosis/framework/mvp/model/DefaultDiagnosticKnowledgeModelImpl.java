/*
 * Forwards diagnostic-knowledge requests (brands, series, vehicle info, fault codes, assemblies,
 * components) from the model interface to an injected remote controller, handing each caller's
 * consumer to execute on the object the controller returns. The controller is the only state kept,
 * and once it is injected the methods can be called in any order.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDiagnosticKnowledgeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDiagnosticKnowledgeFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDiagnosticKnowledgeModelImpl
        extends DefaultModel<DefaultDiagnosticKnowledgeDataModel>
        implements IDefaultDiagnosticKnowledgeFunction.Model{

    /**
     * The injection name comes from the controller's own constant rather than a literal, so
     * changing that constant changes this binding too.
     */
    @ControllerInject(name = RmiDiagnosticKnowledgeController.ControllerName)
    private RmiDiagnosticKnowledgeController controller;

	public DefaultDiagnosticKnowledgeModelImpl(Context context) {
		super(context);
	}

    @Override
    public void getVehicleBrand(ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> consumer) {
        controller.getVehicleBrand().execute(consumer);
    }

    @Override
    public void getVehicleSeries(ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> consumer) {
        controller.getVehicleSeries().execute(consumer);
    }

    @Override
    public void getVehicleInfoByBelongId(String varBelongId, String varType, ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> consumer) {
        controller.getVehicleInfoByBelongId(varBelongId,varType).execute(consumer);
    }

    /**
     * The controller takes enginelink last, after dtctreeid and dtcCode, so interface arguments
     * (f, t, y, e, d, c) reach it as (f, t, y, d, c, e).
     */
    @Override
    public void getDtcInfo(String fcarid, String typeid, String yearid, String enginelink, String dtctreeid, String dtcCode, ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> consumer) {
        controller.getDtcInfo(fcarid, typeid, yearid, dtctreeid, dtcCode, enginelink).execute(consumer);
    }


    @Override
    public void getAssembly(String fcarid, String typeid, ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> consumer) {
        controller.getAssembly(fcarid, typeid).execute(consumer);
    }

    /**
     * enginelink is likewise moved to the end here, so the controller receives sysid and assemid
     * before it.
     */
    @Override
    public void getComponents(String fcarid, String typeid, String yearid, String enginelink, String sysid, String assemid, ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> consumer) {
        controller.getComponents(fcarid, typeid, yearid, sysid, assemid, enginelink).execute(consumer);
    }

    /**
     * Unlike getDtcInfo, this call keeps the interface's order, with enginelink fourth.
     */
    @Override
    public void getIntelligentknowDtcinfo(String fcarid, String typeid, String yearid, String enginelink, String dtctreeid, String dtcCode, ExecuteConsumer<DefaultDiagnosticKnowledgeDataModel> consumer) {
        controller.getIntelligentknowDtcinfo(fcarid, typeid, yearid, enginelink, dtctreeid, dtcCode).execute(consumer);
    }

    /**
     * Returns the same injected instance that every request method in this class uses.
     */
    @Override
	public RmiController<DefaultDiagnosticKnowledgeDataModel> getController() {
		return controller;
	}
}

/*
 * Serves an intelligent-inspection list through the diagnosis-knowledge model interface by
 * forwarding two list queries to an injected remote controller. Both queries take the same ten
 * arguments in the same order and pass the consumer to execute on the controller's result, so they
 * differ only in which controller method they reach.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiIntelligentInspectionListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDiagnosisKnowledgeFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultIntelligentInspectionListModelImpl
        extends DefaultModel<DefaultDiagnosisKnowledgeDataModel>
        implements IDefaultDiagnosisKnowledgeFunction.Model{

    /**
     * Bound by this literal name; the constructor never assigns the field, so requests made before
     * injection fail with a NullPointerException.
     */
    @ControllerInject(name = "intelligentInspectionListController")
    private RmiIntelligentInspectionListController controller;

	public DefaultIntelligentInspectionListModelImpl(Context context) {
		super(context);
	}

    /**
     * The three int arguments are passed through unchanged, with no range or sign check in this
     * class.
     */
    @Override
    public void initData(String fcarid, String typeid, String yearid, String enginelink, String sysid, String func_part, String assid, int nStart, int nLen, int iDataSort, ExecuteConsumer<DefaultDiagnosisKnowledgeDataModel> consumer) {
        controller.initData(fcarid, typeid, yearid, enginelink, sysid, func_part, assid, nStart, nLen, iDataSort).execute(consumer);
    }

    @Override
    public void initIltData(String fcarid, String typeid, String yearid, String enginelink, String sysid, String func_part, String assid, int nStart, int nLen, int iDataSort, ExecuteConsumer<DefaultDiagnosisKnowledgeDataModel> consumer) {
        controller.initIltData(fcarid, typeid, yearid, enginelink, sysid, func_part, assid, nStart, nLen, iDataSort).execute(consumer);
    }

    /**
     * Exposes the injected instance as the generic controller type.
     */
    @Override
	public RmiController<DefaultDiagnosisKnowledgeDataModel> getController() {
		return controller;
	}
}

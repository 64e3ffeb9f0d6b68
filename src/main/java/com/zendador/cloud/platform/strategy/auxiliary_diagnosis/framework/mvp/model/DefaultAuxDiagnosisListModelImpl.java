/*
 * Adapts the auxiliary-diagnosis list model interface onto an injected remote controller. Each
 * request method forwards its arguments, in the same order, to the matching controller call and
 * passes the caller's consumer to execute on what that call returns, so results reach the caller
 * only through the consumer. No shown code assigns the controller field; only the injection
 * annotation fills it, so injection must happen before any request method runs.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxDiagnosisListModelImpl
        extends DefaultModel<DefaultAuxDiagnosisListDataModel>
        implements IDefaultAuxDiagnosisListFunction.Model{

    /**
     * Looked up by this literal name; the constructor never assigns the field, so a request made
     * before injection throws a NullPointerException.
     */
    @ControllerInject(name = "auxiliaryDiagnosisListController")
    private RmiAuxDiagnosisListController controller;

	public DefaultAuxDiagnosisListModelImpl(Context context) {
		super(context);
	}

    @Override
    public void initData(String fcarid, String typeid, String yearid, String enginelink, String sysid, String searchStr, ExecuteConsumer<DefaultAuxDiagnosisListDataModel> consumer) {
        controller.initData(fcarid,typeid,yearid,enginelink,sysid,searchStr).execute(consumer);
    }

    @Override
    public void getSolutionsList(String fcarid, String typeid, String yearid, String ecnlink, String dtctreeid, String dtcid, String dtccode, String searchStr, String fuzzy, ExecuteConsumer<DefaultAuxDiagnosisListDataModel> consumer) {
        controller.getSolutionsList(fcarid,typeid,yearid,ecnlink,dtctreeid,dtcid,dtccode,searchStr,fuzzy).execute(consumer);
    }

    @Override
	public RmiController<DefaultAuxDiagnosisListDataModel> getController() {
		return controller;
	}
}

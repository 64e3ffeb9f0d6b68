/*
 * Model for the diagnostic-knowledge query screens. Each request method forwards its arguments to
 * an injected RmiAuxDiagnosisTypeController, obtains an executable call and runs it with the
 * caller's ExecuteConsumer, which then receives a DefaultAuxDiagnosisTypeDataModel. The brand and
 * series requests take no arguments, while the other lookups take ids and values supplied by the
 * caller. Nothing is cached here; every call goes straight to the controller.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisTypeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisTypeFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxDiagnosisQueryModelImpl
        extends DefaultModel<DefaultAuxDiagnosisTypeDataModel>
        implements IDefaultAuxDiagnosisTypeFunction.Model {

    /**
     * Injected under "DiagnosticKnowledgeController" and never assigned in this class. All request
     * methods need that binding in place first.
     */
    @ControllerInject(name = "DiagnosticKnowledgeController")
    protected RmiAuxDiagnosisTypeController controller;

    public DefaultAuxDiagnosisQueryModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<DefaultAuxDiagnosisTypeDataModel> getController() {
        return controller;
    }

    @Override
    public void getVehicleBrand(ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> consumer) {
        controller.getVehicleBrand().execute(consumer);

    }

    @Override
    public void getVehicleSeries(ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> consumer) {
        controller.getVehicleSeries().execute(consumer);

    }

    /**
     * Both strings are forwarded as given, and how dataType is interpreted is left to the
     * controller.
     */
    @Override
    public void getVehicleInfoByBelongId(String dataType, String id,ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> consumer) {
        controller.getVehicleInfoByBelongId(dataType,id).execute(consumer);
    }

    /**
     * All six strings go to the controller in the order they are declared.
     */
    @Override
    public void getDtcInfo( String seriesID, String  carModelId, String assemblyId, String electronicSeriesId, String  assemblyMarkerId, String value,
            ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> consumer) {
        controller.getDtcInfo(seriesID,carModelId,assemblyId,electronicSeriesId,assemblyMarkerId,value).execute(consumer);

    }

    @Override
    public void getAssembly(String typeInt, String  cartype, String  typemod, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> consumer) {
        controller.getAssembly(typeInt,cartype,typemod).execute(consumer);
    }

    /**
     * The argument order changes here: componentsName is declared fourth but sent to the
     * controller last, after markerOid and markerType. Any change to either signature must keep
     * this mapping aligned.
     */
    @Override
    public void getComponents(String  carModelId, String belongType, String belongId, String componentsName, String markerOid,
                              String markerType, ExecuteConsumer<DefaultAuxDiagnosisTypeDataModel> consumer) {
        controller.getComponents(carModelId,belongType,belongId,markerOid,markerType,componentsName).execute(consumer);
    }

}

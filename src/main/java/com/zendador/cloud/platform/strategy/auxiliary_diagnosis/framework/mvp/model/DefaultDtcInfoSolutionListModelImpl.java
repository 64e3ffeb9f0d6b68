/*
 * Runs DTC solution searches for the list screen. Two search methods share one parameter set:
 * vehicle and assembly ids, a key, a marker pair, and current/size paging. Each forwards these to
 * a matching controller method and executes the returned call with the caller's consumer, which
 * receives a DefaultDtcInfoSolutionListDataModel. The only state is the injected controller.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcInfoSolutionListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcInfoSolutionListFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDtcInfoSolutionListModelImpl
        extends DefaultModel<DefaultDtcInfoSolutionListDataModel>
        implements IDefaultDtcInfoSolutionListFunction.Model {

    /**
     * Bound by ControllerInject under "dtcInfoSolutionListController" and not assigned in this
     * class.
     */
    @ControllerInject(name = "dtcInfoSolutionListController")
    protected RmiDtcInfoSolutionListController controller;

    public DefaultDtcInfoSolutionListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<DefaultDtcInfoSolutionListDataModel> getController() {
        return controller;
    }

    /**
     * Feeds the controller's searchSolutionList. current and size pass through without any checks,
     * so paging limits rest with the controller.
     */
    @Override
    public void searchSolutionList(String brandId, String seriesId, String modelId, String  assemblyId, String electronicSeriesId,
                                   String assemblyMarkerId, String key, String markerOid, int markerType, int current, int size,
                                   ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> consumer) {
        controller.searchSolutionList(brandId,seriesId,modelId,assemblyId,electronicSeriesId,assemblyMarkerId,key,markerOid,markerType,
                current,size).execute(consumer);
    }

    /**
     * Takes the same arguments in the same order as searchSolutionList but routes them to the
     * controller's searchSolutionInfoList. The two methods differ only in which controller call
     * serves them.
     */
    @Override
    public void searchSolutionInfoList(String brandId, String seriesId, String modelId,
                                       String  assemblyId, String electronicSeriesId, String assemblyMarkerId, String key,
                                       String markerOid, int markerType,
                                       int current, int size,
                                       ExecuteConsumer<DefaultDtcInfoSolutionListDataModel> consumer){

        controller.searchSolutionInfoList(brandId,seriesId,modelId,assemblyId,electronicSeriesId,assemblyMarkerId,
                key,markerOid,markerType,current,size).execute(consumer);
    }
}

/*
 * Model for a single DTC item. selectDtcItem and closeItem forward to the injected
 * RmiDtcInfoController and hand that controller's results to the caller's consumer. initDataModel
 * simply exposes the inherited data model.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.sdk.framework.controller.RmiDtcInfoController;
import com.privobex.fawjf.sdk.framework.datamodel.DtcInfosDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IDtcItemFunction;

public class DtcItemModelImpl extends DefaultModel<DtcInfosDataModel> implements IDtcItemFunction.Model {

    @ControllerInject(name = "dtcInfoController")
    private RmiDtcInfoController controller;

    public DtcItemModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDtcInfoController getController() {
        return controller;
    }

    @Override
    public DtcInfosDataModel initDataModel() {
        // Creates nothing: it returns whatever data model the base class already holds.
        return super.getDataModel();
    }

    @Override
    public void selectDtcItem(String dtcName, String dtcStatus, String dtcTitle, Integer rank, ExecuteConsumer<DtcInfosDataModel> consumer) {
        // All four item values go to the controller in the same order, and the rank may be null
        // because it is boxed.
        getController().selectDtcItem(dtcName, dtcStatus, dtcTitle, rank).execute(consumer);
    }

    @Override
    public void closeItem(ExecuteConsumer<DtcInfosDataModel> consumer) {
        // The close result comes back through the same data model type as selection.
        getController().closeItem().execute(consumer);
    }
}

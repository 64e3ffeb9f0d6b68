/*
 * Drives the DTC item screen. loadDtcItem picks the entry for an ECU id from the data model's
 * source, records a selection behaviour event and emits the model. The other operations hand their
 * work to the injected DTC controller. The item list and the selection live in the data model the
 * base class holds, so they persist between calls.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDtcInfoBehaviorHandler;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDtcItemModelImpl extends DefaultModel<DtcInfoDataModel>
        implements IDefaultDtcItemFunction.Model {

    @ControllerInject(name = "dtcController")
    protected RmiDtcController controller;      //  数据获取控制器（MVC）

    public DefaultDtcItemModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDtcController getController() {
        return controller;
    }

    @Override
    public DtcInfoDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void loadDtcItem(final String ecuId, ExecuteConsumer<DtcInfoDataModel> result) {
        final DataModelObservable<DtcInfoDataModel> observable = DataModelObservable.put(emitter -> {
            //  当前选中的数据项
            DtcInfoEntity currentItem = getDataModel().getSelectedItem();
            for (DtcInfoEntity item : getDataModel().getSource()) {
                // The match ignores case and the first match wins. A null ecuId never matches.
                if (ecuId != null && ecuId.equalsIgnoreCase(item.id)) {
                    currentItem = item;
                    break;
                }
            }

            getDataModel().setSelectedItem(currentItem);

            emitter.onNext(getDataModel());
        });

        // The map step sends a selection behaviour event for each emitted model and returns the
        // same model unchanged.
        observable.transform(observable1 -> observable1.map(dataModel -> {
            UmengBehaviorCollector
                    .create(getContext())
                    .setBehavior(IDtcInfoBehaviorHandler.SelectItem.create(dataModel))
                    .exec();
            return dataModel;
        })).execute(result);
    }

    @Override
    public void selectDtcItem(String id, ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController().selectDtcItem(id).execute(consumer);
    }

    @Override
    public void readSubFreezeFrame(String id, ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController().readSubFreezeFrame(id).execute(consumer);
    }

    @Override
    public void closeItem(ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController().closeItem().execute(consumer);
    }

    @Override
    public void getPartsList(String sheetId, ExecuteConsumer<DtcInfoDataModel> consumer) {

        // The controller receives the consumer and the sheet id directly, and no observable is
        // executed here, so the controller decides how the result is delivered.
        getController().getPartsList(consumer,sheetId);

    }

    @Override
    public void getFunction(ExecuteConsumer<DtcInfoDataModel> consumer) {
        // The same consumer is passed to the controller call and also to the execute call on the
        // observable it returns.
        getController().getFunction(consumer).execute(consumer);
    }

    @Override
    public void getFaultPhenomena(String ecuId, ExecuteConsumer<DtcInfoDataModel> consumer) {

        // As with the parts list, the consumer goes straight to the controller together with the
        // ECU id.
        getController().getFaultPhenomena(ecuId,consumer);

    }
}

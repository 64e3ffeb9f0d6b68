/*
 * Runs the DTC read, clear and freeze frame calls through the injected DTC controller and adds
 * alert messages before passing each result to the consumer. A read or freeze frame read that
 * succeeds with no DTC items gets the type's description as its alert message. A clear always
 * becomes an alert, keeping the controller's message if it set one. initDtcType sets the
 * controller's types directly, without a consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultDtcInfoModelImpl extends DefaultModel<DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.Model {

    @ControllerInject(name = "dtcController")
    protected RmiDtcController controller;      //  数据获取控制器（MVC）

    public DefaultDtcInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDtcController getController() {
        return controller;
    }

    @Override
    public void readDtc(DtcType type, ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController().readDtc(type).execute((ExecuteConsumer<DtcInfoDataModel>) dataModel -> {
            // Only a successful result with no items gets the type description, which replaces any
            // message already set. Failed results are forwarded unchanged.
            if (dataModel.isSuccessful() && Check.isEmpty(dataModel.getDtcItems())) {
                dataModel.setMessage(ResourcesHelper.get().getDescription(getContext(), type));
                dataModel.setMessageType(DataModel.MessageType.Alert);
            }
            consumer.accept(dataModel);
        });
    }

    @Override
    public void clearDtc(DtcType type, ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController().clearDtc(type).execute((ExecuteConsumer<DtcInfoDataModel>) dataModel -> {
            if (Check.isEmpty(dataModel.getMessage())) {
                // The clear description is chosen from the DTC type together with the success
                // flag, so success and failure get different text.
                dataModel.setMessage(ResourcesHelper.get().getClearDtcDescription(getContext(), type, dataModel.isSuccessful()));
            }
            // The message type is set to Alert whatever the outcome, even when the controller left
            // the message untouched.
            dataModel.setMessageType(DataModel.MessageType.Alert);
            consumer.accept(dataModel);
        });
    }

    @Override
    public void readFreezeFrame(DtcType type, ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController().readFreezeFrame(type).execute((ExecuteConsumer<DtcInfoDataModel>) dataModel -> {
            // Same rule as readDtc: only an empty but successful freeze frame read gets the type
            // description as an alert.
            if (dataModel.isSuccessful() && Check.isEmpty(dataModel.getDtcItems())) {
                dataModel.setMessage(ResourcesHelper.get().getDescription(getContext(), type));
                dataModel.setMessageType(DataModel.MessageType.Alert);
            }
            consumer.accept(dataModel);
        });
    }

    @Override
    public void initDtcType(List<DtcType> readDtcTypes, List<DtcType> clearDtcTypes) {
        getController().initDtcType(readDtcTypes, clearDtcTypes);
    }
}

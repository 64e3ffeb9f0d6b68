/*
 * Handles DBC file selection for the CAN screen by working on the CAN bus controller's model
 * rather than its own. The $model override looks up "canBusController" once and caches it. It
 * reads that controller's model when it is an AbstractController and falls back to the inherited
 * model otherwise, so selection changes land on the CAN bus screen's model.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

@RequiresDataModel(CanBusDataModel.class)
@Controller(name = "dbcFileController")
public class DefaultVHGCanDbcFileControllerImpl extends VHGAbstractDetectionController<CanBusDataModel> implements RmiCanDbcFileController {

    /**
     * Filled on first use by getCanBusController and kept for later calls; null until then.
     */
    private RmiCanBusController controller;

    public RmiCanBusController getCanBusController() {
        if (controller == null) {
            controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        }
        return controller;
    }

    @Override
    public CanBusDataModel $model() {
        if(getCanBusController() instanceof AbstractController)
            return ((AbstractController<CanBusDataModel>) getCanBusController()).$model();

        return super.$model();
    }

    @Override
    public DataModelObservable<CanBusDataModel> selectDbcFile(final String dbcFileUrl, final String dbcFileName) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<CanBusDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                        // Selection is not supported: the given name is written and then cleared,
                        // the DBC list ends up empty, and the model is emitted marked successful
                        // with a toast saying the operation is not supported.
                        CanBusDataModel dataModel = $model();
                        dataModel.setSelectedDbcFileName(dbcFileName);
                        dataModel.setDbcInfos(null);
                        dataModel.setDbcInfos(new ArrayList<>());
                        dataModel.setSelectedDbcFileName(null);

                        dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext(dataModel);
                    }
                })
                .transform(new RemoteConversationFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel dataModel) {
                        // The shared model itself is sent rather than wrapped in a new model, and
                        // no response is requested, unlike the CAN bus open and close messages.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new DbcFileControllerHandler.Methods.OpenMethod(dataModel)).get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }
}

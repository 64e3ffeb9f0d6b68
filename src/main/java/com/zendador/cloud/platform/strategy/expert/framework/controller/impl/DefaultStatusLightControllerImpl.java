/*
 * Tracks the connection light of the vehicle box and broadcasts its state as
 * UpdateCarBoxStatusEvent. The first registerStatusLight installs a light-status listener; later
 * calls only re-post the last known status. unregisterStatusLight removes the listener and clears
 * the register flag, so the next register installs a fresh one. The listener turns each light
 * update into a CarBoxStatus, stores it in the model and posts it.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.LightControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnStatusLightUpdateListener;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(StatusLightDataModel.class)
@Controller(name = "lightController")
public class DefaultStatusLightControllerImpl
        extends DefaultController<StatusLightDataModel>
        implements RmiStatusLightController {
    /**
     * Static, so one listener is shared by every instance of this controller. startGetLightState
     * unregisters the old one before replacing it.
     */
    protected static OnStatusLightUpdateListener mOnStatusLightUpdateListener;

    @Override
    public DataModelObservable<StatusLightDataModel> initDataModel() {
        return getDataModel();
    }

    @Override
    public DataModelObservable<StatusLightDataModel> registerStatusLight() {
        return DataModelObservable.put(emitter -> {
            StatusLightDataModel dataModel = $model();
            // Already registered, so no new listener is added. The cached status is re-posted so
            // new observers get the current state; nothing is posted if no update has arrived yet.
            if (dataModel.isRegister()) {
                CarBoxStatus carBoxStatus = dataModel.getCarBoxStatus();
                if (carBoxStatus != null) {
                    UpdateCarBoxStatusEvent.create().post(carBoxStatus);
                }
            } else {
                // The flag is re-read under the lock, so two concurrent calls that both saw it
                // unset install only one listener.
                synchronized (this) {
                    if (!dataModel.isRegister()) {
                        dataModel.setRegister(true);
                        startGetLightState();
                    }
                }
            }

            // Both branches emit the model once and complete.
            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }

    protected void startGetLightState() {
        if (mOnStatusLightUpdateListener != null) {
            MessageHandler.unregisterListener(mOnStatusLightUpdateListener);
        }

        mOnStatusLightUpdateListener = new OnStatusLightUpdateListener() {
            @Override
            public void onUpdateLightStatus(StatusLightDataModel dataModel) {
                Integer lightStatus = dataModel.getLightStatus();
                // A missing light value is treated as not connected; otherwise parseState maps the
                // integer to a status.
                CarBoxStatus carBoxStatus = lightStatus == null
                        ? CarBoxStatus.NOT_CONNECTED : CarBoxStatus.parseState(lightStatus);
                $model().setCarBoxStatus(carBoxStatus);
                UpdateCarBoxStatusEvent.create().post(carBoxStatus);
            }
        };
        // Registered through LightControllerHandler, but both removal paths in this class use
        // MessageHandler.unregisterListener.
        LightControllerHandler.registerGetLightStatusListener(mOnStatusLightUpdateListener);
    }

    @Override
    public DataModelObservable<StatusLightDataModel> unregisterStatusLight() {
        return DataModelObservable.put(emitter -> {
            StatusLightDataModel dataModel = $model();
            if (mOnStatusLightUpdateListener != null) {
                MessageHandler.unregisterListener(mOnStatusLightUpdateListener);
            }

            // The flag is cleared even when no listener existed, so the next registerStatusLight
            // always goes through startGetLightState.
            dataModel.setRegister(false);
            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }
}

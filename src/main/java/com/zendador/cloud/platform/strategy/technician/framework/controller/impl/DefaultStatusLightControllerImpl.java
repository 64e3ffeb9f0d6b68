/*
 * Polls the car box status light and broadcasts each reading. registerStatusLight starts a
 * 3-second polling loop the first time; if already registered, it only re-posts the last stored
 * status. Each poll parses the raw state into a CarBoxStatus, stores it on the shared
 * StatusLightDataModel, forwards it to the remote side in remote mode, and posts an
 * UpdateCarBoxStatusEvent. unregisterStatusLight stops the loop and clears the registration flag,
 * so a later register starts polling again.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.LightControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Controller(name = "lightController")
@RequiresDataModel(StatusLightDataModel.class)
public class DefaultStatusLightControllerImpl extends DefaultController<StatusLightDataModel> implements RmiStatusLightController {

    /**
     * Static, so one polling subscription is shared by all instances of this class;
     * startGetLightState disposes any previous one before replacing it, so restarting does not
     * leave an earlier loop running.
     */
    protected static Disposable mStatusDisposable;

    @Override
    public DataModelObservable<StatusLightDataModel> initDataModel() {
        return getDataModel();
    }

    @Override
    public DataModelObservable<StatusLightDataModel> registerStatusLight() {
        return DataModelObservable.put(emitter -> {
            StatusLightDataModel dataModel = $model();
            // When already registered, no new loop is started; the most recent status, if one has
            // been read yet, is posted again so listeners get the current value without waiting
            // for the next poll.
            if(dataModel.isRegister()){
                CarBoxStatus status = dataModel.getCarBoxStatus();
                if(status!=null)
                    UpdateCarBoxStatusEvent.create().post(status);
            }else{
                // The flag is re-checked under the lock so two concurrent calls on this instance
                // cannot both start polling, and it is set before the loop starts.
                synchronized (this){
                    if(!dataModel.isRegister()){
                        dataModel.setRegister(true);
                        startGetLightState();
                    }
                }
            }
            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }

    protected void startGetLightState(){
        if(mStatusDisposable!=null)
            mStatusDisposable.dispose();
        // First poll after 300 ms, then every 3000 ms on the io scheduler; LATEST backpressure
        // keeps only the newest tick if polling falls behind.
        mStatusDisposable = Observable.interval(300,3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnNext(time-> getLightState())
                .subscribe();

    }

    protected void getLightState(){
        CarBoxManager.getInstance()
                .getAssistantAction().getStatusLight()
                .execute(status-> {
                    CarBoxStatus carBoxStatus = CarBoxStatus.parseState(status);
                    StatusLightDataModel dataModel = $model();
                    dataModel.setCarBoxStatus(carBoxStatus);
                    // The remote message is built without withResponse(), so status pushes do not
                    // await a reply; the event below is posted in both local and remote mode.
                    if(isRemoteMode()){
                        RemoteMessage remoteMessage = ConversationFactory
                                .RemoteMessageGenerator
                                .create(new LightControllerHandler.Methods.GetLightStatusMethod(dataModel)).get();
                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                    UpdateCarBoxStatusEvent.create().post(carBoxStatus);
                });
    }

    @Override
    public DataModelObservable<StatusLightDataModel> unregisterStatusLight() {
        return DataModelObservable.put(emitter -> {
            StatusLightDataModel dataModel = $model();
            // Disposing stops the polling loop, and clearing the flag makes the next
            // registerStatusLight take the start path again.
            if (mStatusDisposable != null)
                mStatusDisposable.dispose();
            dataModel.setRegister(false);
            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }
}

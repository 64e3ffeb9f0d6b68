/*
 * Tracks the car box connection in a process-wide singleton and broadcasts connect results over an
 * Rx subject. connectDevice records the requested device type as pending and opens the connect
 * screen through the router. When connectStatus is called with a result, it promotes the pending
 * type to the connected one only on CONNECTED, and it publishes every event. disconnect clears the
 * pending type and the connect type, clears the connected type if one was set, and can also tell
 * the car box controller to disconnect.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DeviceConnectHelper {

    private static DeviceConnectHelper INSTANCE;

    public static DeviceConnectHelper getInstance(){
        if (INSTANCE == null) {
            synchronized (DeviceConnectHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceConnectHelper();
                }
            }
        }
        return INSTANCE;
    }

    public enum ConnectEvent {
        CONNECTED,
        CONNECT_FAILURE,
        CONNECT_TIMEOUT
    }

    /**
     * A PublishSubject sends each event only to observers subscribed at that moment, so a
     * subscriber added after a result misses it; nothing is replayed.
     */
    private final PublishSubject<ConnectEvent> messageBus = PublishSubject.create();

    public Observable<ConnectEvent> subscribeConnectType() {
        return messageBus;
    }

    /**
     * Written only from temDeviceType on a CONNECTED event, or cleared by disconnect; non-null is
     * what isConnected reports as connected.
     */
    private CarBoxDeviceType carBoxDeviceType;
    /**
     * Pending type chosen before a result arrives; setConnectDeviceType and connectDevice both
     * write it, and a failure or timeout leaves it in place.
     */
    private CarBoxDeviceType temDeviceType;
    private CarBoxConnectType carBoxConnectType;

    public boolean isConnected(){
        return carBoxDeviceType != null;
    }

    public DeviceConnectHelper setConnectDeviceType(CarBoxDeviceType carBoxDeviceType){
        temDeviceType = carBoxDeviceType;
        return this;
    }

    public DeviceConnectHelper setCurrentConnectType(CarBoxConnectType carBoxConnectType){
        this.carBoxConnectType = carBoxConnectType;
        return this;
    }

    public CarBoxConnectType getCurrentConnectType( ){
        return carBoxConnectType;
    }

    public  CarBoxDeviceType getCurrentDeviceType( ){
        return carBoxDeviceType;
    }

    /**
     * Clears the connect type first so that a type from an earlier session is not reported while
     * the new attempt runs. With a null context the pending type is still recorded but no screen
     * is started.
     */
    public void connectDevice(Context context, CarBoxDeviceType carBoxDeviceType){
        this.carBoxConnectType = null;
        temDeviceType = carBoxDeviceType;
        if (context != null) {
            RouterWrapper.newBuilder(context)
                    .setRouterName("app$car_box_connect")
                    .build()
                    .start();
        }
    }

    public void disconnect(){
        disconnect(true);
    }

    /**
     * The controller is called only when a device was connected and the flag is true; its result
     * goes to an empty consumer, and a null controller is skipped.
     */
    public void disconnect(boolean autoDisConnectEcu){
        this.temDeviceType = null;
        this.carBoxConnectType = null;
        if (carBoxDeviceType != null) {
            carBoxDeviceType = null;
            if (autoDisConnectEcu) {
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                if (carBoxController != null) carBoxController.disconnect().execute((ExecuteConsumer<CarBoxDataModel>) carBoxDataModel -> {});
            }
        }
    }

    /**
     * Example: setConnectDeviceType(A) then connectStatus(CONNECTED) makes getCurrentDeviceType
     * return A. A CONNECT_TIMEOUT instead leaves the current type unchanged and only emits the
     * event.
     */
    public DeviceConnectHelper connectStatus(ConnectEvent connectEvent){
        if (connectEvent == ConnectEvent.CONNECTED) {
            carBoxDeviceType = temDeviceType;
        }
        messageBus.onNext(connectEvent);
        return this;
    }
}

/*
 * Declares three data-free events, config, disconnect and finish, as Void-typed BaseEventImpl
 * instances, each created on first request and reused afterwards.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

//车档案详情页的事件
public class DetectionVehicleHomeEvent<T> extends BaseEventImpl<T> {

    /**
     * The event name is the constant's name(), so FINISH here yields the same string as in
     * CanBusEvent and CurveChartTestEvent.
     */
    public DetectionVehicleHomeEvent(Type type) {
        super(type.name());
    }

    public enum Type{
        CONFIG,
        DISCONNECT,
        FINISH
    }

    protected static DetectionVehicleHomeEvent<Void> config;
    public static DetectionVehicleHomeEvent<Void> config(){
        if(config == null)
            config = new DetectionVehicleHomeEvent<>(Type.CONFIG);
        return config;
    }

    protected static DetectionVehicleHomeEvent<Void> disconnect;
    /**
     * Void leaves null as the only payload these events can hold.
     */
    public static DetectionVehicleHomeEvent<Void> disconnect(){
        if(disconnect == null)
            disconnect = new DetectionVehicleHomeEvent<>(Type.DISCONNECT);
        return disconnect;
    }

    protected static DetectionVehicleHomeEvent<Void> finish;
    public static DetectionVehicleHomeEvent<Void> finish(){
        if(finish == null)
            finish = new DetectionVehicleHomeEvent<>(Type.FINISH);
        return finish;
    }
}

/*
 * Supplies the single cached event whose payload is a CarBoxStatus.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * 更新CarBox在线信息事件
 */
public class UpdateCarBoxStatusEvent extends BaseEventImpl<CarBoxStatus> {

    /**
     * The field is built when the class loads, so create() normally returns it at once. The locked
     * double check only builds a new instance if this protected field has been set to null.
     */
    protected static UpdateCarBoxStatusEvent INSTANCE = new UpdateCarBoxStatusEvent();

    protected UpdateCarBoxStatusEvent() { }

    public static UpdateCarBoxStatusEvent create() {
        if (INSTANCE == null) {
            synchronized (UpdateCarBoxStatusEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdateCarBoxStatusEvent();
                }
            }
        }
        return INSTANCE;
    }

}

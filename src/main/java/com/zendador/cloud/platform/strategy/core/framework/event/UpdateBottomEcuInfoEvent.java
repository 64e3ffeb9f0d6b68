/*
 * Provides two payload-less events, updateIni and updateEcu, each built on first call and cached
 * in its own field. Nothing passed to the base tells them apart; they differ only as separate
 * objects.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * 更新底部App-ECU信息(系统信息)
 */
public class UpdateBottomEcuInfoEvent extends BaseEventImpl<Void> {

    protected static UpdateBottomEcuInfoEvent updateIni;

    protected static UpdateBottomEcuInfoEvent updateEcu;

    protected UpdateBottomEcuInfoEvent() { }

    public static UpdateBottomEcuInfoEvent updateIni() {
        return updateIni == null ? updateIni= new UpdateBottomEcuInfoEvent() : updateIni;
    }

    public static UpdateBottomEcuInfoEvent updateEcu() {
        return updateEcu == null ? updateEcu= new UpdateBottomEcuInfoEvent() : updateEcu;
    }

}

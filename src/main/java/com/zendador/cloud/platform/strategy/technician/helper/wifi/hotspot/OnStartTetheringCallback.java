/*
 * Result callback for starting a tethered hotspot: success or failure, with no detail of the
 * failure.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

/**
 * 开启热点（tethering）的结果回调
 */
public interface OnStartTetheringCallback {

    void onTetheringSuccess();

    void onTetheringFailure();
}

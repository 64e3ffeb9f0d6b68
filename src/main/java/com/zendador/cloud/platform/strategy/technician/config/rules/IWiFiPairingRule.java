/*
 * Adds to the box pairing rule one call that switches a Wi-Fi box to phone-hotspot mode and emits
 * the box's answer as T.
 */
package com.zendador.cloud.platform.strategy.technician.config.rules;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;

import io.reactivex.Observable;

/**
 * WiFi 盒子的配对规则：除名称规则和密码外，还能把盒子切换到连接手机热点的模式
 *
 * @param <T> 盒子对切换请求的应答
 */
public interface IWiFiPairingRule<T> extends ICarBoxPairingRule {

    Observable<T> changeToWirelessHotspotMode(Context context);
}

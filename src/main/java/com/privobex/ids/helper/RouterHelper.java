/*
 * Single-method hook that reacts to a chosen BoxDeviceType; implementations decide what switches.
 */
package com.privobex.ids.helper;

import com.privobex.ids.configuration.BoxDeviceType;

/**
 * 按诊断设备类型切换路由与控制器
 */
public interface RouterHelper {

    void changeRouter(BoxDeviceType boxDeviceType);
}

package com.privobex.ids.configuration;

/**
 * 诊断设备类型：VCI 本地诊断盒，VHG 4G 网关
 */
public enum BoxDeviceType {
    VCI,
    VHG
}

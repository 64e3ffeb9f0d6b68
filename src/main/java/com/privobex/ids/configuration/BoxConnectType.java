package com.privobex.ids.configuration;

/**
 * 盒子连接方式；EnvInit 以序号传给 BoxClientConfig，序号与 CarBoxConnectType 一一对应
 */
public enum BoxConnectType {
    WIFI,
    BLUETOOTH
}

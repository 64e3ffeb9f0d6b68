/*
 * Kinds of connection DeviceHelper.getNetworkType reports; NONE means not connected.
 */
package com.zendador.cloud.platform.sdk.core.bridge.assist;

public enum NetworkType {
    NONE, WIFI, MOBILE, ETHERNET, OTHER
}

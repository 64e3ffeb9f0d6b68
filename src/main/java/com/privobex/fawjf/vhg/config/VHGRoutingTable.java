/*
 * Holds string route keys, one for the diagnostic device and one for speed settings.
 */
package com.privobex.fawjf.vhg.config;

public interface VHGRoutingTable {

    /**
     * 诊断设备
     */
    String DIAGNOSTIC_DEVICE = "diagnostic_device";

    /**
     * 车速设定
     */
    String SPEED_ARGS = "diagnosis$speed_args";
}

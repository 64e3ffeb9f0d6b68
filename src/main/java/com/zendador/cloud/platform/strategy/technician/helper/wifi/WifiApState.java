/*
 * Maps the hotspot state codes 10 through 14 to named states with user-facing descriptions.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

/**
 * Usage describe: wifi 接入点的状态描述
 */
public enum  WifiApState {

    /**
     * 正在关闭热点
     */
    Disabling(10,"正在关闭无线热点..."),

    /**
     * 已关闭热点
     */
    Disabled(11,"已关闭无线热点!"),

    /**
     * 正在开启热点
     */
    Enabling(12,"正在开启无线热点..."),

    /**
     * 已开启热点
     */
    Enabled(13,"已开启无线热点!"),

    /**
     * 获取热点状态失败
     */
    Failed(14,"获取无线热点状态失败!")

    ;

    private int state;
    private String desc;

    WifiApState(int state,String desc) {
        this.state = state;
        this.desc = desc;
    }

    /**
     * Linear search over the values; any unmatched code, e.g. 3, returns Failed, which is why
     * getWifiApState adds 10 to raw values below 10 first.
     */
    public static WifiApState parseState(int state){
        for (WifiApState apState : WifiApState.values()) {
            if(apState.state == state){
                return apState;
            }
        }
        return WifiApState.Failed;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }
}

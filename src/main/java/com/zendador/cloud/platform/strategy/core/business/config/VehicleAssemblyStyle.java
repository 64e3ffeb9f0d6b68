/*
 * Lists vehicle assembly styles, each tied to an integer code, and parseStyle turns a code back
 * into its constant.
 */
package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * 车辆组件构建样式
 * */
public enum VehicleAssemblyStyle {

    Unknown(0),
    /**
     * 汽车引擎模式
     */
    Engine(1),
    /**
     * 尾气排放模式
     */
    SCR(2),
    /**
     * ABS引擎模式
     */
    ABS(3),
    /**
     * 行车记录仪
     * */
    DashCam(4),
    /**
     * 车身控制模式
     */
    BCM(5),
    ;

    int assemblyStyle;
    /**
     * No constant uses this constructor; it would leave the code at 0, the same as Unknown.
     */
    VehicleAssemblyStyle() {
    }

    VehicleAssemblyStyle(int assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
    }

    /**
     * Scans the constants in declaration order and returns the first with a matching code; for
     * example 3 gives ABS, while 9 falls back to Unknown.
     */
    public static VehicleAssemblyStyle parseStyle(int assemblyStyle){
        VehicleAssemblyStyle targetVehicleAssemblyStyle = VehicleAssemblyStyle.Unknown;
        for (VehicleAssemblyStyle vehicleAssemblyStyle : VehicleAssemblyStyle.values()) {
            if(vehicleAssemblyStyle.assemblyStyle == assemblyStyle){
                targetVehicleAssemblyStyle = vehicleAssemblyStyle;
                break;
            }
        }
        return targetVehicleAssemblyStyle;
    }

    public int getAssemblyStyle() {
        return assemblyStyle;
    }
}

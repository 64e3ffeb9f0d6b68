/*
 * Connection states of the box, each with a numeric code and a display name.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.config;

public enum CarBoxStatus {

    NOT_CONNECTED(0, "未连接"),
    CONNECTION_BOX(1, "PWR"),
    CONNECTION_CAN1(2, "CAN1"),
    CONNECTION_CAN2(3, "CAN2"),
    CONNECTION_K(4, "K"),

    ;

    /**
     * Linear search by code; an unknown code such as 7 falls back to NOT_CONNECTED instead of
     * failing.
     */
    public static CarBoxStatus parseState(int state){
        for(CarBoxStatus status : values()){
            if(status.statusCode == state){
                return status;
            }
        }
        return NOT_CONNECTED;
    }

    CarBoxStatus(int statusCode, String statusName){
        this.statusCode = statusCode;
        this.statusName = statusName;
    }

    int statusCode;
    String statusName;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName == null ? "" : statusName;
    }
}

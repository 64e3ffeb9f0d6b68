/*
 * Lists work order states, each tied to an integer code, and maps any code-like value back to a
 * state, falling back to NONE.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

public enum WorkOrderStatus {

    NONE(-1),
    PREPARE(0),
    WORKING(1),
    ACCEPTED(2),
    REFUSED(3),
    CANCELLED(4),
    COMPLETED(5)
    ;

    int status = -1;

    WorkOrderStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Converts the value with String.valueOf and then Integer.parseInt, and scans values() for a
     * match. Integer 5 or "5" gives COMPLETED. "9" matches no state, and null or "1.0" throws and
     * is caught, so each of these returns NONE.
     */
    public static WorkOrderStatus parseStatus(Object status) {
        try {
            int statusInt = Integer.parseInt(String.valueOf(status));
            WorkOrderStatus[] values = values();
            for (WorkOrderStatus value : values) {
                if (value.status == statusInt) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WorkOrderStatus.NONE;
    }

}

/*
 * Fluent builder for the hybrid$maintenance_schedule route. Each with-method stores one named
 * value and returns this, so calls chain.
 */
package com.evvania.router.strategytechnician;

import com.evvania.router.ActivityHelper;

public class DefaultMaintenanceScheduleActivityHelper extends ActivityHelper {
    public DefaultMaintenanceScheduleActivityHelper() {
        super("hybrid$maintenance_schedule");
    }

    /**
     * Unboxes before storing, so a null Integer throws NullPointerException; withIsConnectedEcu
     * does the same with a null Boolean.
     */
    public DefaultMaintenanceScheduleActivityHelper withTarget(Integer value) {
        this.put("target", value.intValue());
        return this;
    }

    public DefaultMaintenanceScheduleActivityHelper withItemId(String value) {
        this.put("item_id", value);
        return this;
    }

    public DefaultMaintenanceScheduleActivityHelper withCode(String value) {
        this.put("code", value);
        return this;
    }

    public DefaultMaintenanceScheduleActivityHelper withIsConnectedEcu(Boolean value) {
        this.put("is_connected_ecu", value.booleanValue());
        return this;
    }
}

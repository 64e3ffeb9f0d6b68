/*
 * Event-bus message that tells its receiver whether to check permissions, along with a type
 * string. The flag can be changed after construction through its setter, but the type is fixed
 * once built.
 */
package com.welvivik.fax.station.eventbus;

import com.welvivik.offline.utils.eventbus.EventBusEvent;

public class PermissionEvent extends EventBusEvent {
    //true 校验权限  false 不检验权限
    private boolean isCheckPemission;
    /**
     * Set only by the constructor; no setter exists.
     */
    private String type;

    public PermissionEvent(boolean isCheckPemission, String type) {
        this.isCheckPemission = isCheckPemission;
        this.type = type;
    }

    public boolean isCheckPemission() {
        return isCheckPemission;
    }

    public void setCheckPemission(boolean checkPemission) {
        isCheckPemission = checkPemission;
    }

    public String getType() {
        return type;
    }
}

/*
 * Event posted through EventBusManager carrying the check outcome; PermissionRequestUtils posts it
 * with true once all requested permissions are granted.
 */
package com.welvivik.foundation.permissioncheck;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class PermissionEvent extends EventBusEvent {

    private boolean isCheckSuccess;

    public PermissionEvent(boolean isCheckSuccess) {
        this.isCheckSuccess = isCheckSuccess;
    }

    public boolean isCheckSuccess() {
        return isCheckSuccess;
    }
}

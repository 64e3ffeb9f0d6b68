/*
 * Adds a security permission flag and read and write security levels to DataModel. All three are
 * @ClearIgnore, so clearModel and putModel leave them untouched.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;

public class DefaultDataModel extends DataModel {

    @ClearIgnore
    @GsonIgnore
    private Boolean hasSecurityPermission;
    @ClearIgnore
    @GsonIgnore
    private Integer readSecurityLevel;
    @ClearIgnore
    @GsonIgnore
    private Integer writeSecurityLevel;

    public boolean hasSecurityPermission() {
        // Null reads as false, and only a value identical to Boolean.TRUE reads as true.
        return hasSecurityPermission == Boolean.TRUE;
    }

    public void setHasSecurityPermission(Boolean hasSecurityPermission) {
        this.hasSecurityPermission = hasSecurityPermission;
    }

    public int getReadSecurityLevel() {
        // An unset level reads as 0, so callers cannot tell an unset level from an explicit 0.
        return readSecurityLevel == null ? 0 : readSecurityLevel;
    }

    public void setReadSecurityLevel(int readSecurityLevel) {
        this.readSecurityLevel = readSecurityLevel;
    }

    public int getWriteSecurityLevel() {
        return writeSecurityLevel == null ? 0 : writeSecurityLevel;
    }

    public void setWriteSecurityLevel(int writeSecurityLevel) {
        this.writeSecurityLevel = writeSecurityLevel;
    }
}

/*
 * Answers read and write permission checks for a role-user permission entity, gated by a
 * security-role switch read from the client configuration. With the switch off, both checks grant
 * access; with it on, a null entity denies. Security levels come straight from the entity, or zero
 * when it is null.
 */
package com.zendador.cloud.platform.strategy.core.business.security.role;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;

public class RoleUserPermissionHandler {

    private boolean isEnableSecurityRole;

    private RoleUserPermissionEntity entity;

    public RoleUserPermissionHandler(RoleUserPermissionEntity entity) {
        // The switch is read once here, so a later configuration change does not affect an
        // existing handler.
        this.isEnableSecurityRole = BoxClientConfig.getInstance().isEnabledSecurityRole();
        this.entity = entity;
    }


    public static RoleUserPermissionHandler handle(RoleUserPermissionEntity entity) {
        return new RoleUserPermissionHandler(entity);
    }

    public boolean isEnableSecurityRole() {
        return isEnableSecurityRole;
    }

    public boolean hasReadPermission() {
        if (!isEnableSecurityRole) {
            return true;
        }

        return entity != null && entity.hasReadPermission();
    }

    public boolean hasWritePermission() {
        if (!isEnableSecurityRole) {
            return true;
        }

        return entity != null && entity.hasWritePermission();
    }

    public int getReadSecurityLevel() {
        // Unlike the permission checks, the levels ignore the security switch.
        return entity != null ? entity.getRead() : 0;
    }

    public int getWriteSecurityLevel() {
        return entity != null ? entity.getWrite() : 0;
    }

}

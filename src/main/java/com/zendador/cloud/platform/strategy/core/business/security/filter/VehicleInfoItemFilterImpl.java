/*
 * Decides vehicle entries by the current user's role permissions, as reported by the
 * RoleUserPermissionManager singleton, rather than by level number: the securityLevel argument is
 * ignored and null items are rejected. FILTER is one shared instance.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;

public class VehicleInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<VehicleInfoEntity> {
    public static final VehicleInfoItemFilterImpl FILTER = new VehicleInfoItemFilterImpl();
    @Override
    public boolean acceptSecurityLevel(VehicleInfoEntity item, int securityLevel) {
        return item != null && RoleUserPermissionManager.getInstance().hasPermission(item);
    }
}

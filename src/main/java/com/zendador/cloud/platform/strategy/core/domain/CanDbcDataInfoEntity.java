/*
 * Extends Section with CanMonitorInfoEntity and DbcAnalysisInfoEntity type arguments and makes
 * equality and hashing follow the parent's canId, so two instances whose parents carry the same
 * canId count as one.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcAnalysisInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.expandable.Section;

import java.io.Serializable;

public class CanDbcDataInfoEntity extends Section<CanMonitorInfoEntity, DbcAnalysisInfoEntity> implements Serializable {
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        // Both parents must be non-null; any other case, or differing canIds, falls back to
        // Section's equals.
        if(obj instanceof CanDbcDataInfoEntity && parent != null && ((CanDbcDataInfoEntity) obj).parent != null) {
            String canId = ((CanDbcDataInfoEntity) obj).parent.canId;
            if(canId != null && canId.equals(this.parent.canId)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null parent or canId hashes as the empty string, 0, which keeps canId-equal instances
        // on the same hash.
        String canId = parent != null && parent.canId != null ? parent.canId : "";
        return canId.hashCode();
    }
}

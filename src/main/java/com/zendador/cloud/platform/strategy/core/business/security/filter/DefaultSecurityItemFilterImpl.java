/*
 * Accepts an item when it is non-null and its own security level is at most the given level: an
 * item at level 2 passes at level 2 or 3 and fails at level 1.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.strategy.core.business.security.SecurityFilter;

public class DefaultSecurityItemFilterImpl<T extends BaseProtocolEntity> implements SecurityFilter.IItemFilter<T> {
    @Override
    public boolean acceptSecurityLevel(T item, int securityLevel) {
        return item != null && item.getSecurityLevel() <= securityLevel;
    }
}

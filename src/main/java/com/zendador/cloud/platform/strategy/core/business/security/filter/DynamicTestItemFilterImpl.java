package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

/**
 * Lets through the dynamic test items whose security level the reader's level reaches.
 */
public class DynamicTestItemFilterImpl extends DefaultSecurityItemFilterImpl<DynamicInfoEntity> {
    public static final DynamicTestItemFilterImpl FILTER = new DynamicTestItemFilterImpl();
}

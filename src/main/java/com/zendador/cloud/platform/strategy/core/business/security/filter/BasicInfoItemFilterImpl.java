package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;

/**
 * Lets through the basic information items whose security level the reader's level reaches.
 */
public class BasicInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<BasicInfoEntity> {
    public static final BasicInfoItemFilterImpl FILTER = new BasicInfoItemFilterImpl();
}

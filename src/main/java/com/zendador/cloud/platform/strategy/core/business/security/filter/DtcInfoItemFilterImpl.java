package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

/**
 * Lets through the trouble codes whose security level the reader's level reaches.
 */
public class DtcInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<DtcInfoEntity> {
    public static final DtcInfoItemFilterImpl FILTER = new DtcInfoItemFilterImpl();
}

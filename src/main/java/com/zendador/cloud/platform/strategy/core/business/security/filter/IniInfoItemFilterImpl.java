package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

/**
 * Lets through the vehicle (INI) information items whose security level the reader's level reaches.
 */
public class IniInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<IniInfoEntity> {
    public static final IniInfoItemFilterImpl FILTER = new IniInfoItemFilterImpl();
}

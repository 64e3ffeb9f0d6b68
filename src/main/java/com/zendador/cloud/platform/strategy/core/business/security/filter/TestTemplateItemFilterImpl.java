package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

/**
 * Lets through the monitored parameters whose security level the reader's level reaches.
 */
public class TestTemplateItemFilterImpl extends DefaultSecurityItemFilterImpl<ParameterItemModel> {
    public static final TestTemplateItemFilterImpl FILTER = new TestTemplateItemFilterImpl();
}

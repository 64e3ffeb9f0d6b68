package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * The kind of test a parameter template belongs to; getCategory is the number the server and the
 * template tables store (0 parameter test, 1 dynamic test).
 */
public enum ParameterTemplateCategory {
    ParameterTest(0),
    DynamicTest(1);

    private final Integer category;

    ParameterTemplateCategory(int category) {
        this.category = category;
    }

    public Integer getCategory() {
        return category;
    }
}

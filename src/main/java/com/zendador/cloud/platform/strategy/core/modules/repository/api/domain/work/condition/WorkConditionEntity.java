package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;

/**
 * A working condition (such as idle or full load) that parameter ranges are given for; the tag
 * identifies it to the server.
 */
public class WorkConditionEntity implements Serializable {
    private String tag;
    private String name;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name == null ? (tag == null ? "" : tag) : name;
    }
}

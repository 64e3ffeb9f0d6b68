package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;

/**
 * A knowledge tag (tab) and how many entries it has.
 */
public class KnowledgeTagData implements Serializable {
    private long id;
    private String name;
    private int total;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }
}

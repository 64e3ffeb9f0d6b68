package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;

/**
 * The knowledge category (type) an entry belongs to.
 */
public class CyclopediaType implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

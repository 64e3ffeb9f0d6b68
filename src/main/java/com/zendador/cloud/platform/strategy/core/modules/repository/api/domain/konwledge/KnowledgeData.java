/*
 * Holds only the entry list, which getContent returns as the same list object, or null if it was
 * never set.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;


import java.io.Serializable;
import java.util.List;

/**
 * A page of knowledge search results.
 */
public class KnowledgeData implements Serializable {
    private List<KnowledgeEntity> content;

    public List<KnowledgeEntity> getContent() {
        return content;
    }
}

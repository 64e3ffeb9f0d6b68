package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the entries the user viewed recently, newest first.
 */
public class KnowledgeLogData implements Serializable {
    private List<KnowledgeLogContentEntity> content;

    public List<KnowledgeLogContentEntity> getContent() {
        return content;
    }

    /**
     * One view record: the entry that was viewed.
     */
    public static class KnowledgeLogContentEntity implements Serializable {
        private KnowledgeNewData.KnowledgeNewInfoContentEntity cyclopedia;

        public KnowledgeNewData.KnowledgeNewInfoContentEntity getCyclopedia() {
            return cyclopedia;
        }
    }
}

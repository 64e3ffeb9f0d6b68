package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;

/**
 * The detail of a knowledge entry and its attached file.
 */
public class KnowledgeDetailData implements Serializable {
    private long id;
    private String fileName;
    private String sysFileName;

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSysFileName() {
        return sysFileName;
    }
}

package com.privobex.fawjf.sdk.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;

import java.util.List;

public class KnowledgeDataModel extends DefaultDataModel {
    private List<KnowledgeMenuEntity> menus;
    private List<KnowledgeDtcEntity> dtcInfos;
    private List<KnowledgeSchemeEntity> schemeInfos;
    /**
     * total is kept apart from the three list sizes and defaults to zero.
     */
    private int total;

    public List<KnowledgeMenuEntity> getMenus() {
        return menus;
    }

    /**
     * Empties the list held so far before replacing it, so any caller still holding that list sees
     * it empty. Passing in the list already held keeps it as it is.
     */
    public void setMenus(List<KnowledgeMenuEntity> menus) {
        if (this.menus != null && this.menus != menus) {
            this.menus.clear();
        }
        this.menus = menus;
    }

    public List<KnowledgeDtcEntity> getDtcInfos() {
        return dtcInfos;
    }

    public void setDtcInfos(List<KnowledgeDtcEntity> dtcInfos) {
        this.dtcInfos = dtcInfos;
    }

    public List<KnowledgeSchemeEntity> getSchemeInfos() {
        return schemeInfos;
    }

    public void setSchemeInfos(List<KnowledgeSchemeEntity> schemeInfos) {
        this.schemeInfos = schemeInfos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

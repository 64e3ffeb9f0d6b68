package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * One page of the diagnosis knowledge ("faultInfo/page") or intelligent inspection
 * ("intelligentDetection/projects") list. The server sends the page itself as this model.
 */
public class DefaultDiagnosisKnowledgeDataModel extends DefaultDataModel {

    private List<RecordsBean> records;

    /**
     * The entries of this page, or null when none were sent.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One entry: its name, a short description and the address of its detail page.
     */
    public static class RecordsBean {

        private String name;
        private String description;
        private String url;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}

package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the new knowledge search: the page number and, per result group, the tags found and
 * the entries.
 */
public class KnowledgeNewData implements Serializable {
    private int curPage;
    private List<KnowledgeNewInfoListEntity> list;

    public int getCurPage() {
        return curPage;
    }

    public List<KnowledgeNewInfoListEntity> getList() {
        return list;
    }

    /**
     * One result group: the tags (types) its entries belong to and the entries.
     */
    public static class KnowledgeNewInfoListEntity implements Serializable {
        private List<KnowledgeTagData> cyclopediaTypes;
        private List<KnowledgeNewInfoContentEntity> cyclopediList;

        public List<KnowledgeTagData> getCyclopediaTypes() {
            return cyclopediaTypes;
        }

        public List<KnowledgeNewInfoContentEntity> getCyclopediList() {
            return cyclopediList;
        }
    }

    /**
     * One knowledge entry of a result.
     */
    public static class KnowledgeNewInfoContentEntity implements Serializable {
        private int id;
        private String title;
        private String tag;
        private String pcode;
        private String content;
        private String vehicleSeries;
        private String vehicleModel;
        private String vehicleConfig;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getPcode() {
            return pcode;
        }

        public String getContent() {
            return content;
        }

        public String getVehicleSeries() {
            return vehicleSeries;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleConfig() {
            return vehicleConfig;
        }
    }
}

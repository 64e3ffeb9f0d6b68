/*
 * Holds the state of the new knowledge repository, passed between controller calls and views. Most
 * fields are plain get and set pairs. currentTagData has only a setter and is read back only as an
 * index into tagDataList. The clicked id and the two flags are boxed so they can stay unset, and
 * their getters turn unset into 0 or false.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.model;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;

import java.util.List;

/**
 * State of the new knowledge repository screens, shared through the "repositoryNewController":
 * the search result, the recently viewed entries, the vehicle filter lists, the tags and the
 * entry that was opened.
 */
public class RepositoryNewDataModel extends DefaultDataModel {

    /**
     * The latest page of search results.
     */
    private KnowledgeNewData currentKnowledgeData;
    /**
     * The page of recently viewed entries.
     */
    private KnowledgeLogData browHistoryKnowledgeData;
    /**
     * Vehicle filter lists: brands, then the series of a brand, then the models of a series.
     */
    private List<KnowledgeDfData> knowledgeBrandsDataList;
    private List<KnowledgeDfData> knowledgeSeriesDataList;
    private List<KnowledgeDfData> knowledgeVehicleModelDataList;
    /**
     * The tags, with the selected tag kept in currentTagData.
     */
    private List<KnowledgeTagData> tagDataList;
    private KnowledgeTagData currentTagData;
    /**
     * The entry that was opened, which the detail pop-up reads its file name from.
     */
    private KnowledgeDetailData knowledgeDetailData;
    /**
     * These are null until set; their getters report 0 or false for null.
     */
    private Long clickItemId;
    private Boolean clickHistory;
    private Boolean addRecentlyRecord;

    public KnowledgeNewData getCurrentKnowledgeData() {
        return currentKnowledgeData;
    }

    public void setCurrentKnowledgeData(KnowledgeNewData currentKnowledgeData) {
        this.currentKnowledgeData = currentKnowledgeData;
    }

    public KnowledgeLogData getBrowHistoryKnowledgeData() {
        return browHistoryKnowledgeData;
    }

    public void setBrowHistoryKnowledgeData(KnowledgeLogData browHistoryKnowledgeData) {
        this.browHistoryKnowledgeData = browHistoryKnowledgeData;
    }

    public List<KnowledgeDfData> getKnowledgeBrandsDataList() {
        return knowledgeBrandsDataList;
    }

    public void setKnowledgeBrandsDataList(List<KnowledgeDfData> knowledgeBrandsDataList) {
        this.knowledgeBrandsDataList = knowledgeBrandsDataList;
    }

    public List<KnowledgeDfData> getKnowledgeSeriesDataList() {
        return knowledgeSeriesDataList;
    }

    public void setKnowledgeSeriesDataList(List<KnowledgeDfData> knowledgeSeriesDataList) {
        this.knowledgeSeriesDataList = knowledgeSeriesDataList;
    }

    public List<KnowledgeDfData> getKnowledgeVehicleModelDataList() {
        return knowledgeVehicleModelDataList;
    }

    public void setKnowledgeVehicleModelDataList(List<KnowledgeDfData> knowledgeVehicleModelDataList) {
        this.knowledgeVehicleModelDataList = knowledgeVehicleModelDataList;
    }

    public List<KnowledgeTagData> getTagDataList() {
        return tagDataList;
    }

    public void setTagDataList(List<KnowledgeTagData> tagDataList) {
        this.tagDataList = tagDataList;
    }

    public void setCurrentTagData(KnowledgeTagData currentTagData) {
        this.currentTagData = currentTagData;
    }

    /**
     * The position of the current tag in the tag list (matched by id), 0 when there is none.
     */
    public int getCurrentTagIndex() {
        // With no tag selected or no tag list, the first tab is used.
        if (currentTagData == null || tagDataList == null) {
            return 0;
        }
        for (int i = 0; i < tagDataList.size(); i++) {
            // Returns the first position whose id matches. For example, ids 3, 7 and 9 with
            // current id 7 give 1; a current tag that is not in the list also gives 0, the same as
            // the first tab.
            if (tagDataList.get(i).getId() == currentTagData.getId()) {
                return i;
            }
        }
        return 0;
    }

    public KnowledgeDetailData getKnowledgeDetailData() {
        return knowledgeDetailData;
    }

    public void setKnowledgeDetailData(KnowledgeDetailData knowledgeDetailData) {
        this.knowledgeDetailData = knowledgeDetailData;
    }

    public long getClickItemId() {
        // An unset id reads as 0, so 0 also stands for no clicked item.
        return clickItemId == null ? 0 : clickItemId;
    }

    public void setClickItemId(long clickItemId) {
        this.clickItemId = clickItemId;
    }

    public boolean isClickHistory() {
        // Boolean.TRUE.equals maps both null and false to false.
        return Boolean.TRUE.equals(clickHistory);
    }

    public void setClickHistory(boolean clickHistory) {
        this.clickHistory = clickHistory;
    }

    public boolean isAddRecentlyRecord() {
        // Like isClickHistory, this reads an unset flag as false.
        return Boolean.TRUE.equals(addRecentlyRecord);
    }

    public void setAddRecentlyRecord(boolean addRecentlyRecord) {
        this.addRecentlyRecord = addRecentlyRecord;
    }
}

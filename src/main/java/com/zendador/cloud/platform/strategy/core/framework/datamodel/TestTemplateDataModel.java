/*
 * Holds the state of a test-template parameter picker: the full parameter catalogue, the stored
 * parameter list, the selected parameter and curve items, the work-condition choices and limits on
 * selection counts. Range entities from setWorkConditionRangeList are indexed by sid in extentMap,
 * and each model passed through setAllParameters, setParameterItems or the selected list gets its
 * extent looked up there. Ranges should be set before setAllParameters, because setting ranges
 * later refreshes the stored and selected items but not allParameters. When hasSecurityPermission
 * is true, reads through getParameterItems and the getSelectedTarget methods go through
 * TestTemplateItemFilterImpl.FILTER at the read security level.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.TestTemplateItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestTemplateDataModel extends DefaultDataModel  {

    /**
     * Returns the live map, so changes a caller makes to it alter later extent lookups.
     */
    public HashMap<Integer, WorkConditionRangeEntity> getExtentMap() {
        return extentMap;
    }

    public List<WorkConditionRangeEntity> getWorkConditionRangeList() {
        return workConditionRangeList;
    }

    /**
     * Rebuilds the sid-to-range index and then pushes the new extents to the selected items and to
     * the stored source list; allParameters keeps whatever extents it was given earlier.
     */
    public void setWorkConditionRangeList(List<WorkConditionRangeEntity> workConditionRangeList) {
        this.workConditionRangeList = workConditionRangeList;
        extentMap.clear();
        // With a null or empty list, every touched item gets a null extent instead of a stale one.
        boolean haveData = workConditionRangeList != null && workConditionRangeList.size() > 0;
        if(haveData){
            for (WorkConditionRangeEntity entity:workConditionRangeList
                 ) {
                Integer sid = entity.getSid();
                // If two ranges share a sid, the later one in the list wins.
                extentMap.put(sid,entity);
            }


        }
        if (selectedParamItems != null && selectedParamItems.size() > 0){
            for (ParameterItemModel model: selectedParamItems) {
                Integer sid = model.sid;
                if (sid != null){
                    // A sid with no matching range also gets null here, because the map lookup
                    // misses.
                    model.setExtent(haveData ? extentMap.get(sid):null);
                }
            }
        }
        if (source != null && source.size() > 0){
            // A copy is passed because setParameterItems clears source before re-adding; that call
            // also drops items with a null sid and resets the filtered cache.
            setParameterItems(new ArrayList<>(source));
        }
    }

    /**
     * Replaced by an unmodifiable list in setAllParameters, so after that call the list from
     * getAllParameters cannot be changed in place.
     */
    @GsonIgnore
    private List<ParameterItemModel> allParameters = new ArrayList<>();
    /**
     * Index by sid over allParameters; getParameterItemModelMap rebuilds it lazily whenever it is
     * empty.
     */
    @GsonIgnore
    private Map<Integer,ParameterItemModel> parameterItemModelMap = new HashMap<>();
    /**
     * 工况信息
     */
    private WorkConditionEntity selectWorkCondition;

    private List<WorkConditionEntity> workConditionList;


    private List<WorkConditionRangeEntity> workConditionRangeList;

    private WorkConditionOption workConditionOption;
    /**
     * The raw, unfiltered parameter list, serialized under the name parameterItems.
     */
    @SerializedName("parameterItems")
    private AccessList<ParameterItemModel> source = new AccessArrayList<>();
    /**
     * Cached filtered view of source; null or empty means getParameterItems recomputes it.
     */
    @GsonIgnore
    private List<ParameterItemModel> target = new ArrayList<>();

    private final HashMap<Integer,WorkConditionRangeEntity> extentMap = new HashMap<>();

    public WorkConditionEntity getSelectWorkCondition() {
        return selectWorkCondition;
    }

    public void setSelectWorkCondition(WorkConditionEntity selectWorkCondition) {
        this.selectWorkCondition = selectWorkCondition;
    }

    /**
     * 项目数据根据工况过滤后的数据
     */
    public List<WorkConditionEntity> getWorkConditionList() {
        return workConditionList;
    }

    public void setWorkConditionList(List<WorkConditionEntity> workConditionList) {
        this.workConditionList = workConditionList;
    }

    /**
     * A null option counts as off.
     */
    public boolean isWorkCondition() {
        return workConditionOption == WorkConditionOption.ON;
    }

    public WorkConditionOption getWorkConditionOption() {
        return workConditionOption;
    }

    public void setWorkConditionOption(WorkConditionOption workConditionOption) {
        this.workConditionOption = workConditionOption;
    }

    /**
     * Each list is reached through its getter, so a null list is created before it is cleared.
     */
    public void clearParameterItems(){
        this.getParameterItems().clear();
        this.getSource().clear();
        this.getSelectedParamItems().clear();;
        this.getSelectedCurveItems().clear();
        this.setSelectAll(false);
        this.setSelectedTestTemplateName(null);
    }

    /**
     * Falls back to a new empty mutable list only when the field is null.
     */
    public List<ParameterItemModel> getAllParameters() {
        if(allParameters == null){
            allParameters = new ArrayList<>();
        }
        return allParameters;
    }

    /**
     * Clears both selections and the sid index, then gives each model its extent from the current
     * extentMap and indexes it by sid. Models with a null sid stay in the list but not in the map.
     * For sids 1, 2 and null, the list keeps three models and the map two.
     */
    public void setAllParameters(List<ParameterItemModel> allParameters) {
        this.getSelectedCurveItems().clear();
        this.getSelectedParamItems().clear();
        Map<Integer,ParameterItemModel> parameterItemModelMap = this.parameterItemModelMap;
        if(parameterItemModelMap != null){
            parameterItemModelMap.clear();
        }
        List<ParameterItemModel> parameterItemModels;
        if(allParameters != null && allParameters.size() > 0){
            // extentMap must already hold the ranges here; otherwise every model gets a null
            // extent.
            int size = extentMap.size();
            boolean haveData = size > 0;
            if(this.parameterItemModelMap == null){
                this.parameterItemModelMap = new HashMap<>();
            }
            for (ParameterItemModel model:allParameters
            ) {
                Integer sid = model.sid;
                if (sid != null){
                    model.setExtent(haveData ? extentMap.get(sid):null);
                    this.parameterItemModelMap.put(sid,model);
                }
            }
            // Copying keeps the caller's list separate from the stored unmodifiable one.
            parameterItemModels = new ArrayList<>(allParameters);
        }else{
            parameterItemModels = new ArrayList<>();
        }
        this.allParameters = Collections.unmodifiableList(parameterItemModels);
    }

    /**
     * An empty index is rebuilt from allParameters on each call, so it refills after
     * setAllParameters clears it. If allParameters is empty, it stays empty.
     */
    public Map<Integer, ParameterItemModel> getParameterItemModelMap() {
        if(this.parameterItemModelMap == null){
            this.parameterItemModelMap = new HashMap<>();
        }
        if(parameterItemModelMap.size() == 0){
            List<ParameterItemModel> allParameters = this.allParameters;
            if(allParameters != null && allParameters.size() > 0){
                for (ParameterItemModel model:allParameters) {
                    Integer sid = model.sid;
                    if (sid != null){
                        this.parameterItemModelMap.put(sid,model);
                    }
                }
            }
        }
        return this.parameterItemModelMap;

    }

    public AccessList<ParameterItemModel> getSource(){
        if (source==null){
            source = new AccessArrayList<>();
        }
        return source;
    }

    /**
     * Without permission the raw source is returned. With permission the filtered list is cached,
     * but an empty filter result is computed again on every call.
     */
    public List<ParameterItemModel> getParameterItems() {
        if (!hasSecurityPermission()){
            return getSource();
        }
        if (Check.isEmpty(target)){
            target = getSource().filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
        }
        return target;
    }

    public void setParameterItems(List<ParameterItemModel> parameterItems) {
        // The copy lets the caller pass source itself, which is cleared just below.
        parameterItems = parameterItems == null ? null : new ArrayList<>(parameterItems);
        AccessList<ParameterItemModel> source = getSource();
        source.clear();
        // Invalidates the filtered cache so the next getParameterItems filters the new contents.
        target = null;
        if(parameterItems != null && parameterItems.size() > 0){
            int size = extentMap.size();
            boolean haveData = size > 0;

            for (ParameterItemModel model:parameterItems) {
                Integer sid = model.sid;
                if (sid != null){
                    model.setExtent(haveData? extentMap.get(sid) : null);
                    // Items with a null sid are left out of source.
                    source.add(model);
                }
            }
        }

    }
    /*
     * 以上全部参数列表中的数据
     */

    /**
     * 左侧数据按什么分类展示
     */
    private String selectClassify;

    /*
     * 选择的模版名称
     */
    private String selectedTestTemplateName;

    /*
     * 全选状态
     */
    private Boolean selectAll;

    public String getSelectClassify() {
        return selectClassify;
    }

    public void setSelectClassify(String selectClassify) {
        this.selectClassify = selectClassify;
    }

    public String getSelectedTestTemplateName() {
        return selectedTestTemplateName;
    }

    public void setSelectedTestTemplateName(String selectedTestTemplateName) {
        this.selectedTestTemplateName = selectedTestTemplateName;
    }

    public Boolean getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(Boolean selectAll) {
        this.selectAll = selectAll;
    }

    @GsonIgnore
    private AccessList<ParameterItemModel> selectedParamItems = new AccessArrayList<>();
    @GsonIgnore
    private AccessList<ParameterItemModel> selectedCurveItems = new AccessArrayList<>();

    public List<ParameterItemModel> getSelectedParamItems() {
        if (this.selectedParamItems == null) {
            this.selectedParamItems = new AccessArrayList<>();
        }
        return this.selectedParamItems;
    }

    /**
     * Unlike getParameterItems, the filter result is not cached and is built again on each call.
     */
    public List<ParameterItemModel> getSelectedTargetParamItems() {
        if (this.selectedParamItems == null) {
            this.selectedParamItems = new AccessArrayList<>();
        }
        if (hasSecurityPermission()) {
            return this.selectedParamItems.filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
        } else {
            return this.selectedParamItems;
        }
    }

    public List<ParameterItemModel> getSelectedCurveItems() {
        if (this.selectedCurveItems == null) {
            this.selectedCurveItems = new AccessArrayList<>();
        }
        return this.selectedCurveItems;
    }

    /**
     * Filters on each call with the same rule as the selected parameter view.
     */
    public List<ParameterItemModel> getSelectedTargetCurveItems() {
        if (this.selectedCurveItems == null) {
            this.selectedCurveItems = new AccessArrayList<>();
        }
        if (hasSecurityPermission()) {
            return this.selectedCurveItems.filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
        } else {
            return this.selectedCurveItems;
        }
    }

    // 数据保护
    @ClearIgnore
    @GsonIgnore
    private int maxParamNum = 2147483647 - 1;
    /**
     * Kept out of clearing and serialization, like maxParamNum, so the limits survive a reset.
     */
    @ClearIgnore
    @GsonIgnore
    private int maxCurveNum = 4;


    public int getMaxParamNum() {
        return maxParamNum;
    }

    public void setMaxParamNum(int maxParamNum) {
        this.maxParamNum = maxParamNum;
    }

    /**
     * Reaching the limit already counts as exceeded.
     */
    public boolean isExceedMaxParamNum() {
        return (getSelectedParamItems().size() >= maxParamNum);
    }

    public int getMaxCurveNum() {
        return maxCurveNum;
    }

    public void setMaxCurveNum(int maxCurveNum) {
        this.maxCurveNum = maxCurveNum;
    }

    /**
     * With the default maxCurveNum of 4, four selected curves give true, so a fifth should not be
     * added.
     */
    public boolean isExceedMaxCurveNum() {
        return (getSelectedCurveItems().size() >= maxCurveNum);
    }

    /**
     * These template fields are plain values that no other method here reads or changes.
     */
    private Integer sid;
    private Boolean selected;
    private String templateName;
    private String parameterIds;
    private String curveIds;

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getParameterIds() {
        return parameterIds;
    }

    public void setParameterIds(String parameterIds) {
        this.parameterIds = parameterIds;
    }

    public String getCurveIds() {
        return curveIds;
    }

    public void setCurveIds(String curveIds) {
        this.curveIds = curveIds;
    }


}

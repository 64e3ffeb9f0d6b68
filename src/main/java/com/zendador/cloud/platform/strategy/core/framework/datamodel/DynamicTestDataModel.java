/*
 * Holds the data for a dynamic test screen: a list of test items that is read from JSON under the
 * key "infos", a view of that list filtered by read permission, and a lookup map from each item's
 * sid to the item. setInfos copies the incoming list, drops the cached filtered view and refills
 * both the source list and the sid map. getInfos and getDynamicInfoMap both build their results
 * lazily from the source list. The remaining fields hold the selected term, input text, action and
 * status codes, a dismiss flag and progress, with numeric getters giving 0 when unset.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.DynamicTestItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicTestDataModel extends DefaultTestDataModel {

    /**
     * When this list is filled by deserialization rather than by setInfos, the sid map stays empty
     * until getDynamicInfoMap rebuilds it from this list.
     */
    @SerializedName(value = "infos")
    private AccessList<DynamicInfoEntity> source;

    /**
     * Permission-filtered view of source, built on demand by getInfos; setInfos resets it to null
     * so the next read filters again.
     */
    @GsonIgnore
    private List<DynamicInfoEntity> target;

    /**
     * Keyed by item sid; with duplicate sids the later item replaces the earlier one, while source
     * still keeps both.
     */
    @GsonIgnore
    private Map<Integer, DynamicInfoEntity> dynamicInfoMap = new HashMap<>();

    /**
     * Creates the list on first use, so callers always get a non-null list.
     */
    public AccessList<DynamicInfoEntity> getSource() {
        if(source == null){
            source = new AccessArrayList<>();
        }
        return source;
    }

    /**
     * Without security permission the live source list is returned, so changes a caller makes to
     * it change source itself. With permission the filter runs against the read security level and
     * its result is cached; an empty result counts as not cached, so the filter runs again on the
     * next call.
     */
    public List<DynamicInfoEntity> getInfos() {
        if(!hasSecurityPermission()){
            return getSource();
        }

        if(Check.isEmpty(target)){
            target = getSource().filter(DynamicTestItemFilterImpl.FILTER, getReadSecurityLevel());
        }

        return target;
    }

    public void setInfos(List<DynamicInfoEntity> infos) {
        // The copy matters when a caller passes the list from getSource(): without it, the clear()
        // below would empty that same list before addAll reads it.
        infos = infos == null ? null : new ArrayList<>(infos);
        target = null;
        getSource().clear();
        getDynamicInfoMap().clear();

        if(infos != null && infos.size() > 0){
            for (DynamicInfoEntity entity : infos) {
                // The field is non-null here because the getDynamicInfoMap() call above creates it
                // when needed.
                dynamicInfoMap.put(entity.sid, entity);
            }

            getSource().addAll(infos);
        }
    }

    /**
     * Rebuilds from source whenever the map is null or empty. For example, after deserializing
     * items with sids 1, 2 and 3, the first call puts three keys into the map. If source is empty,
     * every call makes a new empty map.
     */
    public Map<Integer, DynamicInfoEntity> getDynamicInfoMap() {
        if(dynamicInfoMap == null || dynamicInfoMap.size() == 0){
            dynamicInfoMap = new HashMap<>();
            AccessList<DynamicInfoEntity> source = getSource();
            if(source != null && source.size() > 0){
                for (DynamicInfoEntity entity : source ) {
                    dynamicInfoMap.put(entity.sid, entity);
                }
            }
        }

        return dynamicInfoMap;
    }


    private Integer selectedTestTermId;

    /**
     * Falls back to selectedDynamicTestTermSid only while selectedTestTermId is null.
     */
    public Integer getSelectedTestTermId(){
        return selectedTestTermId == null ? selectedDynamicTestTermSid : selectedTestTermId;
    }
    public void setSelectedTestTermId(Integer selectedTestTermId){
        this.selectedTestTermId = selectedTestTermId;
    }

    /**
     * Alias for getSelectedTestTermId, so both property names read the same value.
     */
    public Integer getSelectedDynamicTestTermSid() {
        return getSelectedTestTermId();
    }
    /**
     * Writes selectedTestTermId, not the field with the matching name, so both setters change the
     * same value.
     */
    public void setSelectedDynamicTestTermSid(Integer selectedDynamicTestTermSid){
        this.selectedTestTermId = selectedDynamicTestTermSid;
    }

    private Integer selectedDynamicTestTermSid;


    private DynamicInfoEntity selectedTerm;
    public DynamicInfoEntity getSelectedTerm() {
        return selectedTerm;
    }
    public void setSelectedTerm(DynamicInfoEntity selectedTerm) {
        this.selectedTerm = selectedTerm;
    }



    private DynamicInfoEntity dynamicInfoEntity;

    public DynamicInfoEntity getDynamicInfoEntity() {
        return dynamicInfoEntity;
    }

    public void setDynamicInfoEntity(DynamicInfoEntity dynamicInfoEntity) {
        this.dynamicInfoEntity = dynamicInfoEntity;
    }





    private Map<Integer,String> values;

    public Map<Integer,String> getValues() {
        return values;
    }

    public void setValues(Map<Integer,String> values) {
        this.values = values;
    }




    private Integer action;

    /**
     * An action that was never set reads as 0.
     */
    public int getAction(){
        return action == null ? 0 : action;
    }

    public void setAction(int action){ this.action = action; }




    public static final String STATUS_SUCCESS = "Success";
    public static final String STATUS_FAILURE = "Failure";

    private Integer statusCode;

    private String input;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    private Boolean isDismissNotification;

    /**
     * A null flag reads as false, so the boxed result is never null.
     */
    public Boolean isDismissNotification() {
        return isDismissNotification != null && isDismissNotification;
    }

    public void setDismissNotification(Boolean isDismissNotification) {
        this.isDismissNotification = isDismissNotification;
    }



    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * A status code that was never set reads as 0.
     */
    public int getStatusCode() {
        return statusCode == null ? 0 : statusCode;
    }




    private UpdateProgressInfoEntity progress;

    public UpdateProgressInfoEntity getProgress() {
        return progress;
    }

    public void setProgress(UpdateProgressInfoEntity progress) {
        this.progress = progress;
    }
}

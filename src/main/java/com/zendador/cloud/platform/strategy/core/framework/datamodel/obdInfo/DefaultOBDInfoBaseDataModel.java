/*
 * Holds the read settings and value lists for an OBD info view, as ValueFormData lists. The
 * parameter and filter lists are kept in maps keyed by the current classify string, so setClassify
 * must run before setParamList or setFilterParamList to store into the right bucket, and before
 * the getters to read from it. Getters return an empty placeholder instead of null, but that
 * placeholder is not stored, so adding to it changes nothing in the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoBaseDataModel extends DefaultDataModel {
    private OBDInfoKey.ReadMethod readMethod;
    private boolean isLooping = false;//循环读取
    private boolean isArbitration = false;//仲裁值
    private String classify;
    private String fuelType;
    private ArrayMap<String, List<ValueFormData>> paramList;
    private List<ValueFormData> valueList;
    private ArrayMap<String, List<ValueFormData>> filterParamList;
    private List<ValueFormData> rowParamList;
    private List<ValueFormData> monitorParamList;

    public OBDInfoKey.ReadMethod getReadMethod() {
        // An unset read method reads as LOOP.
        return readMethod == null ? OBDInfoKey.ReadMethod.LOOP : readMethod;
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        this.readMethod = readMethod;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }

    @Override
    public boolean isArbitration() {
        return isArbitration;
    }

    @Override
    public void setArbitration(boolean arbitration) {
        isArbitration = arbitration;
    }

    public String getClassify() {
        // An unset classify reads as "", which is also the map key used for the parameter and
        // filter buckets before any classify is set.
        return classify == null ? "" : classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getFuelType() {
        return fuelType == null ? "" : fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    /**
     * Looks up the bucket for the current classify; with classify "A" stored and classify now "B",
     * this returns a new empty list.
     */
    public List<ValueFormData> getParamList() {
        if(paramList == null) {
            return new ArrayList<>();
        }
        List<ValueFormData> paramList = this.paramList.get(getClassify());
        return paramList == null ? new ArrayList<>() : paramList;
    }

    public void setParamList(List<ValueFormData> paramList) {
        if(paramList == null) {
            return;
        }
        if (this.paramList == null) {
            this.paramList = new ArrayMap<>();
        }
        // Stores a copy, so later changes to the caller's list do not reach the bucket; a null
        // argument is ignored and leaves the old bucket in place.
        List<ValueFormData> cloneParamList = new ArrayList<>(paramList);
        this.paramList.put(getClassify(), cloneParamList);
    }

    public List<ValueFormData> getValueList() {
        return valueList == null ? new ArrayList<>() : valueList;
    }

    public void setValueList(List<ValueFormData> valueList) {
        // The old list object is emptied in place when a list with different contents replaces it,
        // so any other holder of that old list sees it become empty; a list with equal contents
        // skips the clear.
        if ((this.valueList != null) && (!this.valueList.equals(valueList)))
            this.valueList.clear();

        this.valueList = valueList;
    }

    public void setValueList(List<ValueFormData> list, boolean isSelected) {
        // Entries get the selection flag only when no filter list is stored for the current
        // classify; with a filter present, their flags are left as they are.
        if (!Check.isEmpty(list) && getFilterParamList().isEmpty()) {
            for (ValueFormData entity : list) {
                entity.setSelected(isSelected);
            }
        }
        this.valueList = list;
    }

    public List<ValueFormData> getFilterParamList() {
        if (filterParamList == null) {
            return new ArrayList<>();
        }
        List<ValueFormData> paramList = this.filterParamList.get(getClassify());
        return paramList == null ? new ArrayList<>() : paramList;
    }

    public void setFilterParamList(List<ValueFormData> paramList) {
        if(paramList == null) {
            return;
        }
        if (this.filterParamList == null) {
            this.filterParamList = new ArrayMap<>();
        }
        // Unlike setParamList, the caller's list itself is stored, not a copy.
        this.filterParamList.put(getClassify(), paramList);
    }

    public List<ValueFormData> getRowParamList() {
        return rowParamList == null ? new ArrayList<>() : rowParamList;
    }

    public void setRowParamList(List<ValueFormData> rowParamList) {
        this.rowParamList = rowParamList;
    }

    public List<ValueFormData> getMonitorParamList() {
        return monitorParamList == null ? new ArrayList<>() : monitorParamList;
    }

    public void setMonitorParamList(List<ValueFormData> monitorParamList) {
        this.monitorParamList = monitorParamList;
    }
}

/*
 * Holds diagnostic trouble code results: a full code list serialized as dtcItems, a cached view
 * filtered at the model's read security level, freeze frames, extra sets, the current selection,
 * and related function, phenomenon and part lists. Readers go through getDtcItems. Writers go
 * through setDtcItems, which drops the cached view so the next read filters the new items.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.DtcInfoItemFilterImpl;

import java.util.ArrayList;
import java.util.List;

public class DtcInfoDataModel extends DefaultDataModel {
    /**
     * This is the full, unfiltered list; the JSON name dtcItems matches the getter and setter pair
     * rather than the field name.
     */
    @SerializedName("dtcItems")
    private AccessList<DtcInfoEntity> source;
    /**
     * The filtered view built from source; null or empty means it must be rebuilt.
     */
    @GsonIgnore
    private List<DtcInfoEntity> target;
    @GsonIgnore
    private DtcType selectedDtcType;

    /**
     * Plain lists with no default; they stay null until set.
     */
    private List<FreezeFrameInfoEntity> freezeFrames;
    private List<XsetInfoEntity> xsets;
    private String dtcStyle;
    private String selectedItemId;
    private DtcInfoEntity selectedItem;


    /**
     * The selected beans are plain references, and nothing ties them to the lists below.
     */
    private DtcFunctionBean selectedDtcFunctionBean;
    private DtcFaultPhenomenaBean selectedDtcFaultPhenomenaBean;
    private List<DtcFaultPhenomenaBean> dtcFaultPhenomenaBean;
    private List<DtcFunctionBean> dtcFunctionBean;
    private List<PartsAndFailureModeBean> partsBean;

    public DtcFunctionBean getSelectedDtcFunctionBean() {
        return selectedDtcFunctionBean;
    }

    public void setSelectedDtcFunctionBean(DtcFunctionBean selectedDtcFunctionBean) {
        this.selectedDtcFunctionBean = selectedDtcFunctionBean;
    }

    public DtcFaultPhenomenaBean getSelectedDtcFaultPhenomenaBean() {
        return selectedDtcFaultPhenomenaBean;
    }

    public void setSelectedDtcFaultPhenomenaBean(DtcFaultPhenomenaBean selectedDtcFaultPhenomenaBean) {
        this.selectedDtcFaultPhenomenaBean = selectedDtcFaultPhenomenaBean;
    }

    public List<DtcFaultPhenomenaBean> getDtcFaultPhenomenaBean() {
        return dtcFaultPhenomenaBean;
    }

    public void setDtcFaultPhenomenaBean(List<DtcFaultPhenomenaBean> dtcFaultPhenomenaBean) {
        this.dtcFaultPhenomenaBean = dtcFaultPhenomenaBean;
    }

    public List<DtcFunctionBean> getDtcFunctionBean() {
        return dtcFunctionBean;
    }

    public void setDtcFunctionBean(List<DtcFunctionBean> dtcFunctionBean) {
        this.dtcFunctionBean = dtcFunctionBean;
    }

    public List<PartsAndFailureModeBean> getPartsBean() {
        return partsBean;
    }

    public void setPartsBean(List<PartsAndFailureModeBean> partsBean) {
        this.partsBean = partsBean;
    }


    /**
     * Created on first access, so setDtcItems can always clear and refill it.
     */
    public AccessList<DtcInfoEntity> getSource() {
        if (source == null) {
            source = new AccessArrayList<>();
        }

        return source;
    }

    /**
     * Without security permission, the full source is returned. Otherwise the filter runs at
     * getReadSecurityLevel, unlike the fixed level 0 used for vehicle and ECU lists, and its
     * result is cached. Only a cache that Check.isEmpty sees as empty is rebuilt, so a result with
     * every item filtered out is recomputed on each call. A non-empty view keeps the level in
     * force when it was built until setDtcItems clears it.
     */
    public List<DtcInfoEntity> getDtcItems() {
        if (!hasSecurityPermission()) {
            return getSource();
        }

        if (Check.isEmpty(target)) {
            target = getSource().filter(DtcInfoItemFilterImpl.FILTER, this.getReadSecurityLevel());
        }

        return target;
    }

    /**
     * Copies the argument before clearing source. Without the copy, a list obtained from
     * getSource(), or from getDtcItems() without permission, would be emptied by clear() and
     * nothing would be added back. The copy also keeps later changes to the caller's list out of
     * the model.
     */
    public void setDtcItems(List<DtcInfoEntity> dtcItems) {
        this.target = null;
        dtcItems = dtcItems == null ? null : new ArrayList<>(dtcItems);
        getSource().clear();
        getSource().addAll(dtcItems);
    }


    public List<FreezeFrameInfoEntity> getFreezeFrames() {
        return freezeFrames;
    }

    public void setFreezeFrames(List<FreezeFrameInfoEntity> freezeFrames) {
        this.freezeFrames = freezeFrames;
    }

    public List<XsetInfoEntity> getXsets() {
        return xsets;
    }

    public void setXsets(List<XsetInfoEntity> xsets) {
        this.xsets = xsets;
    }

    public String getDtcStyle() {
        return dtcStyle;
    }

    public void setDtcStyle(String dtcStyle) {
        this.dtcStyle = dtcStyle;
    }

    public DtcType getSelectedDtcType() {
        return selectedDtcType;
    }

    public void setSelectedDtcType(DtcType selectedDtcType) {
        this.selectedDtcType = selectedDtcType;
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public DtcInfoEntity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(DtcInfoEntity selectedItem) {
        this.selectedItem = selectedItem;
    }
}

/*
 * Adds trouble code state to the base OBD info model and keeps parts of it in step with the
 * DtcInfoDataModel owned by the controller registered as "dtcController". setSelectedItem,
 * setSelectedDtcType and setDtcItems write both the local field and that controller model, while
 * setDtcType and setSource change only the local field. When no local items are stored,
 * getDtcItems reads them from the controller model instead.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoDtcDataModel extends DefaultOBDInfoBaseDataModel {

    @ClearIgnore
    @GsonIgnore
    private RmiDtcController controller;

    private List<DtcInfoEntity> dtcItems;
    private DtcType selectedDtcType;
    private List<DtcType> dtcTypes;
    private String selectedItemId;
    private String dtcStyle;
    private List<XsetInfoEntity> xsets;
    private List<FreezeFrameInfoEntity> freezeFrames;

    /**
     * Looks the controller up on first use and caches it, so later calls reuse the same instance;
     * the cast assumes the registered object is an RmiDtcController.
     */
    public RmiDtcController getDtcController() {
        if(controller == null) {
            controller = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
        }
        return controller;
    }

    public DtcInfoDataModel getDtcInfoDataModel() {
        RmiDtcController dtcController = getDtcController();
        return dtcController.$model();
    }

    public String getDtcStyle() {
        return dtcStyle;
    }

    public void setDtcStyle(String dtcStyle) {
        this.dtcStyle = dtcStyle;
    }

    public List<DtcType> getDtcTypes() {
        return dtcTypes == null ? new ArrayList<>() : dtcTypes;
    }

    public void setDtcTypes(List<DtcType> dtcTypes) {
        if ((this.dtcTypes != null) && (!this.dtcTypes.equals(dtcTypes)))
            this.dtcTypes.clear();
        this.dtcTypes = dtcTypes;
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    /**
     * The id is stored locally, and the first local item whose code equals it is passed to the
     * controller model; with items coded P0100 and P0300 and id P0300, the second item is chosen.
     */
    public void setSelectedItem(String id) {
        this.selectedItemId = id;
        DtcInfoDataModel dtcInfoDataModel = getDtcInfoDataModel();
        if (null != id && null != dtcItems && dtcItems.size() > 0) {
            for (DtcInfoEntity dtcItems: dtcItems) {
                if (id.equals(dtcItems.code)) {
                    dtcInfoDataModel.setSelectedItem(dtcItems);
                    break;
                }
            }
        }
        // The id is forwarded even when no item matched, so the controller model's selected item
        // may still be an earlier one.
        dtcInfoDataModel.setSelectedItemId(id);
    }

    public DtcType getSelectedDtcType() {
        return selectedDtcType;
    }

    /**
     * Updates the local type and then the controller model; setDtcType below changes only the
     * local field.
     */
    public void setSelectedDtcType(DtcType selectedDtcType) {
        setDtcType(selectedDtcType);
        DtcInfoDataModel dtcInfoDataModel = getDtcInfoDataModel();
        dtcInfoDataModel.setSelectedDtcType(selectedDtcType);
    }

    public void setDtcType(DtcType selectedDtcType) {
        this.selectedDtcType = selectedDtcType;
    }

    public List<DtcInfoEntity> getDtcItems() {
        // A null local list defers to the controller model's source; otherwise the local list is
        // returned.
        return dtcItems == null ? getDtcInfoDataModel().getSource() : getSource();
    }

    public List<DtcInfoEntity> getSource() {
        return dtcItems == null ? new ArrayList<>() : dtcItems;
    }

    /**
     * The local list and the controller model end up holding the same list object.
     */
    public void setDtcItems(List<DtcInfoEntity> dtcItems) {
        setSource(dtcItems);
        DtcInfoDataModel dtcInfoDataModel = getDtcInfoDataModel();
        dtcInfoDataModel.setDtcItems(dtcItems);
    }

    public void setSource(List<DtcInfoEntity> dtcItems) {
        // When a list with different contents replaces the old one, the old list is emptied in
        // place first.
        if ((this.dtcItems != null) && (!this.dtcItems.equals(dtcItems)))
            this.dtcItems.clear();

        this.dtcItems = dtcItems;
    }

    public List<XsetInfoEntity> getXsets() {
        // Unlike the base model's getters, the empty list is created once and kept, so items added
        // to the returned list stay in the model.
        if (xsets == null) {
            xsets = new ArrayList<>();
        }
        return xsets;
    }

    public void setXsets(List<XsetInfoEntity> xsets) {
        this.xsets = xsets;
    }

    public List<FreezeFrameInfoEntity> getFreezeFrames() {
        if (freezeFrames == null) {
            freezeFrames = new ArrayList<>();
        }
        return freezeFrames;
    }

    public void setFreezeFrames(List<FreezeFrameInfoEntity> freezeFrames) {
        this.freezeFrames = freezeFrames;
    }
}

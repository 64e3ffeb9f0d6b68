/*
 * Holds the CAN filter entries, a list of filter ids and an active flag. The flag and the id list
 * carry the ClearIgnore and GsonIgnore markers, while the entry list does not.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class CanFilterDataModel extends DefaultDataModel {

    @ClearIgnore
    @GsonIgnore
    private Boolean isActive;


    /**
     * The only field without the two markers, so it is the one Gson writes.
     */
    private List<CanFilterInfoEntity> infos;

    @ClearIgnore
    @GsonIgnore
    private List<String> canFilterIds;

    public List<CanFilterInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CanFilterInfoEntity> infos) {
        this.infos = infos;
    }

    public List<String> getCanFilterIds() {
        return canFilterIds;
    }

    public void setCanFilterIds(List<String> canFilterIds) {
        this.canFilterIds = canFilterIds;
    }

    public boolean isActive() {
        // Compares references, so it is true only for the Boolean.TRUE instance, which autoboxed
        // true and Boolean.valueOf(true) return. Null gives false.
        return isActive == Boolean.TRUE;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void renderCanFilterActive() {
    }
}

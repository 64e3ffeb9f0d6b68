/*
 * Each callback gets the controller's DtcInfoDataModel. Actions that work on a whole kind of code
 * also get the DtcType, and actions on a single code get its DtcInfoEntity instead.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

/**
 * Hears the trouble code controller: codes read and cleared, items and freeze frames selected.
 */
public interface IDtcControllerDelegate {
    void acceptReadDtc(DtcType dtcType, DtcInfoDataModel dataModel);

    void appceptClearDtc(DtcType dtcType, DtcInfoDataModel dataModel);

    /**
     * Takes the chosen code's entity rather than a type, as appceptReadSubFreezeFrame does.
     */
    void appceptSelectDtcItem(DtcInfoEntity details, DtcInfoDataModel dataModel);

    void appceptReadFreezeFrame(DtcType dtcType, DtcInfoDataModel dataModel);

    void appceptReadSubFreezeFrame(DtcInfoEntity details, DtcInfoDataModel dataModel);

    /**
     * This callback gets only the data model, with no type or entity.
     */
    void closeItem(DtcInfoDataModel dataModel);
}

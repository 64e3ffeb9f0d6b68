/*
 * Declares the DTC calls on DtcInfoDataModel: reading, clearing and freeze-frame reads per
 * DtcType, selecting and closing items, and lookups of fault phenomena, functions and parts. Some
 * calls answer through an ExecuteConsumer callback instead of, or besides, a returned
 * DataModelObservable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/**
 * Calls of the controller registered as "dtcController"; it holds a DtcInfoDataModel.
 */
public interface RmiDtcController extends RmiController<DtcInfoDataModel> {

    String ControllerName = "dtcController";

    DataModelObservable<DtcInfoDataModel> clearDtc(DtcType dtcType);

    DataModelObservable<DtcInfoDataModel> closeItem();

    void getFaultPhenomena(String key, ExecuteConsumer<DtcInfoDataModel> consumer);

    /**
     * Takes a callback and still returns an observable, unlike getFaultPhenomena and getPartsList,
     * which return void.
     */
    DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> consumer);

    void getPartsList(ExecuteConsumer<DtcInfoDataModel> consumer, String id);

    void initDtcType(List<DtcType> ecuReadDtcTypes, List<DtcType> ecuClearDtcTypes);

    DataModelObservable<DtcInfoDataModel> readDtc(DtcType dtcType);

    DataModelObservable<DtcInfoDataModel> readFreezeFrame(DtcType dtcType);

    DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(String id);

    DataModelObservable<DtcInfoDataModel> selectDtcItem(String id);
}

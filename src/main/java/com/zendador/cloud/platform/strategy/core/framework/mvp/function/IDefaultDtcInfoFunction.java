/*
 * Declares the DTC info screen as Model, View and Presenter, keyed by DtcType. initDtcType
 * receives the lists of readable and clearable types and takes no consumer. readDtc, clearDtc and
 * readFreezeFrame each act on one type and report a DtcInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/**
 * Contract of the DTC info screen: its model, view and presenter.
 */
public interface IDefaultDtcInfoFunction {

    interface Model extends IDefaultModel<DtcInfoDataModel> {

        void clearDtc(DtcType type, ExecuteConsumer<DtcInfoDataModel> consumer);

        void initDtcType(List<DtcType> readDtcTypes, List<DtcType> clearDtcTypes);

        void readDtc(DtcType type, ExecuteConsumer<DtcInfoDataModel> consumer);

        void readFreezeFrame(DtcType type, ExecuteConsumer<DtcInfoDataModel> consumer);
    }

    interface View extends IDefaultView<DtcInfoDataModel> {

        void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcInfos);

        void showDtcTypes(List<DtcType> dtcTypes);
    }

    interface Presenter {

        void initDtcTypes();

        /**
         * This is the only presenter method that returns a value: given one DtcType, it returns a
         * list of DtcTypes.
         */
        List<DtcType> obtainClearOperations(DtcType dtcType);

        void readDtc();
    }
}

/*
 * Declares the DTC item screen as Model, View and Presenter, sharing DtcInfoDataModel with the DTC
 * info screen. Loading one item and fetching its fault phenomena, functions and parts go through
 * the Model with a consumer. The View has a separate show method for each piece: the item, its
 * title, freeze frames, XsetInfoEntity lists, phenomena, functions and parts.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/**
 * Contract of the DTC item screen: its model, view and presenter.
 */
public interface IDefaultDtcItemFunction {

    interface Model extends IDefaultModel<DtcInfoDataModel> {

        /**
         * closeItem appears in all three roles, each with a consumer of a different type:
         * DtcInfoDataModel here, Boolean in the View and Void in the Presenter.
         */
        void closeItem(ExecuteConsumer<DtcInfoDataModel> consumer);

        void getFaultPhenomena(String ecuId, ExecuteConsumer<DtcInfoDataModel> consumer);

        void getFunction(ExecuteConsumer<DtcInfoDataModel> consumer);

        void getPartsList(String sheetId, ExecuteConsumer<DtcInfoDataModel> consumer);

        void loadDtcItem(String ecuId, ExecuteConsumer<DtcInfoDataModel> result);

        /**
         * readSubFreezeFrame and selectDtcItem each take a String id and have no presenter
         * counterpart.
         */
        void readSubFreezeFrame(String id, ExecuteConsumer<DtcInfoDataModel> consumer);

        void selectDtcItem(String id, ExecuteConsumer<DtcInfoDataModel> consumer);
    }

    interface View extends IDefaultView<DtcInfoDataModel> {

        void closeItem(ExecuteConsumer<Boolean> consumer);

        void setFreezeFrameTitle(String title);

        void showDtcItem(DtcInfoEntity dtcItem);

        void showDtcItemTitle(String value);

        void showFaultPhenomena(List<DtcFaultPhenomenaBean> dtcFunctionList);

        void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos);

        void showFunction(List<DtcFunctionBean> dtcFunctionList);

        void showParts(List<PartsAndFailureModeBean> partsAndFailureModeBeanList);

        void showXsetInfos(List<XsetInfoEntity> xsetInfos);
    }

    interface Presenter {

        void closeItem(ExecuteConsumer<Void> consumer);

        void getFaultPhenomena(String key);

        void getFunction();

        void getPartsList(String id);

        void loadDtcItem(String id);
    }
}

/*
 * Declares the MVP contract for opening and closing one fault-code item. Presenter and Model share
 * selectDtcItem's dtc, type, ecuModel and network arguments. The Model answers through an
 * ExecuteConsumer of DtcInfosDataModel, the View shows the DtcInfosEntity, and the Presenter's
 * closeItem reports a Boolean.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.framework.datamodel.DtcInfosDataModel;

public interface IDtcItemFunction {

    interface View extends IDefaultView<DtcInfosDataModel> {
        void onShowDtcInfo(DtcInfosEntity dtcInfosEntity);

    }

    interface Model extends IDefaultModel<DtcInfosDataModel> {
        void selectDtcItem(String dtc,String type,String ecuModel,Integer network, ExecuteConsumer<DtcInfosDataModel> consumer);
        void closeItem(ExecuteConsumer<DtcInfosDataModel> consumer);
    }

    interface Presenter {
        void selectDtcItem(String dtc, String type,String ecuModel,Integer network);
        void closeItem( ExecuteConsumer<Boolean> executeConsumer);
    }
}

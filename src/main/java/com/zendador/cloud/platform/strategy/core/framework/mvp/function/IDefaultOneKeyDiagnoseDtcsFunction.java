/*
 * Declares the model, view and presenter of the one key diagnose DTC list. The presenter passes an
 * assembly style number or a chosen DtcInfoEntity to the model, which reports a
 * OneKeyDiagnoseDataModel through an ExecuteConsumer; the view then shows the DTC items or the
 * selected one.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/**
 * Contract of the one key diagnose DTCs screen: its model, view and presenter.
 */
public interface IDefaultOneKeyDiagnoseDtcsFunction {

    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {

        void selectAssemblyStyle(int assemblyStyle, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer);

        void selectDtcItem(DtcInfoEntity dtcItem, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer);
    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

        /**
         * Receives a single entry, unlike onShowDtcItems, which receives the whole list.
         */
        void onSelectedDtcItem(DtcInfoEntity dtcInfo);

        void onShowDtcItems(List<DtcInfoEntity> dtcInfos);
    }

    interface Presenter {

        void selectAssemblyStyle(int assemblyStyle);

        void selectDtcItem(DtcInfoEntity item);
    }
}

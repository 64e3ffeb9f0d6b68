/*
 * Declares the model-view-presenter contract for the DPF feature, with the model, view and
 * presenter as nested interfaces. Every model query returns a DataModelObservable<DpfDataModel>.
 * The view's condition and progress updates take that same DpfDataModel, so results can be passed
 * from the model to the view without conversion. The presenter exposes only void, user-triggered
 * operations plus one recording query, so it is the layer that calls the model and then calls the
 * view.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import java.util.List;

public interface IDefaultDpfFunction {

    interface Model extends IDefaultModel<DpfDataModel> {

        DataModelObservable<DpfDataModel> readDtc();
        DataModelObservable<DpfDataModel> readDataStream();
        DataModelObservable<DpfDataModel> stopDataStream(boolean clear);

        DataModelObservable<DpfDataModel> readDpfTestInfo();
        /**
         * The action code and the DynamicInfoEntity are passed through unchanged from whichever
         * presenter call starts the test; the set of accepted action values is not fixed by this
         * interface.
         */
        DataModelObservable<DpfDataModel> startTest(int action, DynamicInfoEntity dpfTestParameter);
        DataModelObservable<DpfDataModel> getNotification();
        DataModelObservable<DpfDataModel> setNotificationCallback(int action, String moduleIdentify);
        /**
         * Unlike every other method of this model, this returns nothing and delivers its
         * ParameterMonitorDataModel through the given ExecuteConsumer.
         */
        void recording(ExecuteConsumer<ParameterMonitorDataModel> close);
    }

    interface View extends IDefaultView<DpfDataModel> {

        void setReadBtn();
        void setStopBtn();
        void showDataStream(List<ParameterItemModel> items);
        void updateViewWithDtc(List<String> dtcList);

        /**
         * Takes the same DpfDataModel type that every model observable emits.
         */
        void updateDpfCondition(DpfDataModel dpfCondition);
        void updateDpf(DpfDataModel dpf);
        /**
         * The boolean reports the outcome of a finished run to the view.
         */
        void finishDpf(boolean isSuccess);
    }

    interface Presenter {
        void readDtc();
        void readDataStream();
        void stopDataStream(boolean clear);

        void readDpfTestInfo();
        /**
         * Both this and startDpf take the test parameters as a DynamicInfoEntity, the same type
         * the model's startTest accepts.
         */
        void dpfCondition(DynamicInfoEntity dpfTestParameter);
        void startDpf(DynamicInfoEntity dpfTestParameter);
        void startNotification();
        void stopNotification();
        void setNotificationCallback(int moduleIdentify, String channel);
        void startRecord();
        /**
         * The only presenter method that returns a value; the others return void.
         */
        boolean isRecording();
    }
}

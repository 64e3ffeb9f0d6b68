/*
 * Declares the dynamic test screen as Model, View and Presenter around DynamicTestDataModel.
 * Besides reading test infos and applying a DynamicInfoEntity setting, the Model fetches
 * notifications and registers a notification callback. The Presenter adds startGetNotification and
 * stopGetNotification, which have no Model equivalent.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.Map;

/**
 * Contract of the dynamic test screen: its model, view and presenter.
 */
public interface IDefaultDynamicTestFunction {

    interface Model extends IDefaultModel<DynamicTestDataModel> {

        /**
         * The test term is a boxed Integer in all three roles, so null can be passed. The model
         * calls it hour, the view testTermSID and the presenter dynamicId.
         */
        void changeTestTerm(Integer hour, ExecuteConsumer<DynamicTestDataModel> consumer);

        void getNotification(ExecuteConsumer<DynamicTestDataModel> consumer);

        void postStartCurveChartTestEvent(ExecuteConsumer<DynamicTestDataModel> consumer);

        void readTestInfos(ExecuteConsumer<DynamicTestDataModel> consumer);

        /**
         * The presenter's setNotificationCallback matches this one by position (int, String,
         * boolean), though it names them id, data and isDismissNotification.
         */
        void setNotificationCallback(int times, String unitInterval, boolean callback, ExecuteConsumer<DynamicTestDataModel> consumer);

        void setting(DynamicInfoEntity entity, ExecuteConsumer<DynamicTestDataModel> consumer);
    }

    interface View extends IDefaultView<DynamicTestDataModel> {

        void changeTestTerm(Integer testTermSID);

        void onShowDynamicInfo(DynamicInfoEntity dynamicInfo);

        void onShowTestInfos(DynamicTestDataModel viewData);

        void onShowTestStatus(boolean isSuccessful, String status);

        /**
         * Values arrive keyed by Integer, each given as a String.
         */
        void onUpdateValues(Map<Integer, String> values);

        void readTestInfos();

        void showNotification(DynamicTestDataModel viewData);

        void dismissNotification();
    }

    interface Presenter {

        void changeTestTerm(Integer dynamicId);

        void getNotification();

        void readTestInfos();

        void setNotificationCallback(int id, String data, boolean isDismissNotification);

        void setting(DynamicInfoEntity dynamicInfo);

        void startGetNotification();

        void stopGetNotification();
    }
}

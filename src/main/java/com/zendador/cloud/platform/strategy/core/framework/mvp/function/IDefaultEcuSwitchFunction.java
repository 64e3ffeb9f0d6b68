package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultEcuSwitchFunction {

    interface Model extends IDefaultModel<CarBoxDataModel> {
        void enableCanResistance1(boolean status, ExecuteConsumer<CarBoxDataModel> consumer);


        void enableCanResistance2(boolean status, ExecuteConsumer<CarBoxDataModel> consumer);

    }

    interface View extends IDefaultView<CarBoxDataModel> {
        void onConnected(CarBoxDataModel dataModel);


        void onShowCanResistance1(boolean enableCan1Resistance);


        void onShowCanResistance2(boolean enableCan2Resistance);

    }

    interface Presenter {
        void connectEcu();
        void enableCanResistance1(boolean enable);


        void enableCanResistance2(boolean enable);


        void selectProtocol(String protocol);

    }
}

/*
 * Declares the ECU switch screen as Model, View and Presenter around CarBoxDataModel, each with a
 * nested Vehicle sub-interface that extends it. The base roles cover connecting the ECU and
 * toggling CAN resistance 1 and 2, which View.onShowCanResistance1 and onShowCanResistance2
 * mirror. The Vehicle variants add picking an assembly, config and protocol from lists the view
 * shows, then connecting with a chosen data model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/**
 * Contract of the ECU switch screen: its model, view and presenter.
 */
public interface IDefaultEcuSwitchFunction {

    interface Model extends IDefaultModel<CarBoxDataModel> {

        void enableCanResistance1(boolean status, ExecuteConsumer<CarBoxDataModel> consumer);

        void enableCanResistance2(boolean status, ExecuteConsumer<CarBoxDataModel> consumer);

        /**
         * Vehicle mode: the ECU is chosen by assembly, config and protocol.
         */
        interface Vehicle extends Model {

            /**
             * initData and selectProtocol exist only on Model.Vehicle, yet Presenter declares both
             * at base level, so a base Presenter has no base Model method to call for them.
             */
            void initData(ExecuteConsumer<CarBoxDataModel> consumer);

            void selectAssembly(String assembly, ExecuteConsumer<CarBoxDataModel> consumer);

            void selectConfig(String config, ExecuteConsumer<CarBoxDataModel> consumer);

            void selectProtocol(String protocol, ExecuteConsumer<CarBoxDataModel> consumer);

            /**
             * configConnect has no presenter counterpart, while displayConnect pairs with
             * Presenter.Vehicle.displayConnect.
             */
            void configConnect(CarBoxDataModel connectDataModel, ExecuteConsumer<CarBoxDataModel> consumer);

            void displayConnect(CarBoxDataModel connectDataModel, ExecuteConsumer<CarBoxDataModel> consumer);
        }

        void connectEcu(ExecuteConsumer<CarBoxDataModel> consumer);
    }

    interface View extends IDefaultView<CarBoxDataModel> {

        void onConnected(CarBoxDataModel dataModel);

        void onShowCanResistance1(boolean enableCan1Resistance);

        void onShowCanResistance2(boolean enableCan2Resistance);

        interface Vehicle extends View {

            /**
             * onSelectedSeries and onSelectedModel have no matching model or presenter call.
             */
            void onSelectedSeries(String series);

            void onSelectedModel(String model);

            void onShowAssemblyList(List<String> assemblyList);

            void onShowConfigList(List<String> configList);

            void onShowProtocolList(List<String> protocolList);

            void onSelectedAssembly(String assembly);

            void onSelectedConfig(String config);

            void onSelectedProtocol(String protocol);
        }

        void onDisplayData(CarBoxDataModel dataModel);

        /**
         * A connection failure carries the data model, just as onConnected does for success.
         */
        void onEcueConnectFail(CarBoxDataModel dataModel);
    }

    interface Presenter {

        void connectEcu();
        void enableCanResistance1(boolean enable);

        void enableCanResistance2(boolean enable);

        void selectProtocol(String protocol);

        void initData();

        interface Vehicle extends Presenter {

            void selectAssembly(String assembly);

            void selectConfig(String config);

            /**
             * Overloads the inherited no-argument connectEcu and takes the data model to connect
             * with.
             */
            void connectEcu(CarBoxDataModel dataModel);

            void displayConnect(CarBoxDataModel dataModel);
        }
    }
}

/*
 * Model, view and presenter contracts of the ECU connect screen. Every model step takes an
 * ExecuteConsumer and returns nothing, so each result, success or failure, comes back as a
 * CarBoxDataModel handed to that consumer. The presenter methods take no callbacks and return
 * nothing, so results reach the screen only through the View methods. Assembly adds series and
 * protocol lists for the screens that choose them.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.io.File;
import java.util.List;

/**
 * ECU connection: configure the box link, check the box, pick series / model / protocol and
 * connect the ECU for diagnosis or rewrite.
 */
public interface IDefaultEcuConnectFunction {

    interface Model extends IDefaultModel<CarBoxDataModel> {

        void initEcuInfos(ExecuteConsumer<CarBoxDataModel> consumer);

        void initVehicleInfos(ExecuteConsumer<CarBoxDataModel> consumer);

        void configConnect(String ip, int port, ExecuteConsumer<CarBoxDataModel> consumer);

        /**
         * The two flags match the presenter's enableCanResistance1 and enableCanResistance2.
         */
        void configCanResistance(boolean onOff1, boolean onOff2, ExecuteConsumer<CarBoxDataModel> consumer);

        void check(ExecuteConsumer<CarBoxDataModel> consumer);

        void update(File file, ExecuteConsumer<CarBoxDataModel> consumer);

        void connectEcu(String modelName, int protocol, ExecuteConsumer<CarBoxDataModel> consumer);

        void searchEcu(String seriesName, ExecuteConsumer<CarBoxDataModel> consumer);

        /**
         * Takes the ECU as a sid string, whereas connectEcu takes a model name and a protocol
         * number.
         */
        void connectSearchEcu(String ecuSid, ExecuteConsumer<CarBoxDataModel> consumer);

        /**
         * Consumer of the ECU list load; the result arrives in onInitCompleted.
         */
        abstract class OnInitCallback implements ExecuteConsumer<CarBoxDataModel> {
            /**
             * Passes the model on unchanged, so a subclass only needs to implement
             * onInitCompleted.
             */
            @Override
            public void accept(CarBoxDataModel dataModel) {
                onInitCompleted(dataModel);
            }

            public abstract void onInitCompleted(CarBoxDataModel dataModel);
        }

        /**
         * Consumer of the ECU connect; the result arrives in onEcuConnectCompleted.
         */
        abstract class OnEcuConnectCallback implements ExecuteConsumer<CarBoxDataModel> {
            /**
             * Passes the model on unchanged, so a subclass only needs to implement
             * onEcuConnectCompleted.
             */
            @Override
            public void accept(CarBoxDataModel dataModel) {
                onEcuConnectCompleted(dataModel);
            }

            public abstract void onEcuConnectCompleted(CarBoxDataModel dataModel);
        }
    }

    interface View extends IDefaultView<CarBoxDataModel> {

        void onCheckStatus(CarBoxDataModel dataModel);

        void onShowModelList(List<String> modelList);

        void forwardDiagnose();

        void forwardRewrite();

        /**
         * The assembly / vehicle screens, which also pick series and protocol.
         */
        interface Assembly extends View {

            void onShowSeriesList(List<String> seriesList);

            void onShowProtocolList(List<String> protocolList);
        }
    }

    interface Presenter {

        void config();

        void loadData();

        void checkCarBox();

        void enableCanResistance1(boolean value);

        void enableCanResistance2(boolean value);

        void connectEcu(DetectionType detectionType);
    }

    interface UpdateView {

        /**
         * Takes a raw ExecuteConsumer, so the value passed to it has no declared type here.
         */
        void onCheckCarBoxFirmwareUpdate(ExecuteConsumer consumer);
    }
}

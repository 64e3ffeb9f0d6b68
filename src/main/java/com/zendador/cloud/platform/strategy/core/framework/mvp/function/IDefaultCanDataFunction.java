/*
 * Declares the CAN data screen as Model, View and Presenter, sharing CanBusDataModel with the CAN
 * bus screen. Raw monitor output arrives from getCanMonitorResult as a list of strings.
 * parseCanData and parseDbcData each take such a list and yield CanMonitorInfoEntity or
 * CanDbcDataInfoEntity lists, so the read has to come before either parse.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

/**
 * Contract of the CAN data screen: its model, view and presenter.
 */
public interface IDefaultCanDataFunction {

    interface Model extends IDefaultModel<CanBusDataModel> {

        /**
         * changeTab takes no consumer, so it gives no result back to its caller.
         */
        void changeTab(int position);

        void closeCanChannel(ExecuteConsumer<CanBusDataModel> consumer);

        void getCanMonitorResult(ExecuteConsumer<List<String>> consumer);

        void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud, ExecuteConsumer<CanBusDataModel> consumer);

        void parseCanData(List<String> monitorPackets, ExecuteConsumer<List<CanMonitorInfoEntity>> consumer);

        /**
         * Takes the same packet list as parseCanData but yields CanDbcDataInfoEntity records
         * instead.
         */
        void parseDbcData(List<String> monitorPackets, ExecuteConsumer<List<CanDbcDataInfoEntity>> consumer);

        void pauseDisplaying(boolean pause, ExecuteConsumer<CanBusDataModel> consumer);

        void selectDbcFile(String filePath, ExecuteConsumer<CanBusDataModel> consumer);
    }

    interface View extends IDefaultView<CanBusDataModel> {

        /**
         * Channel and baud selections come back to the view one value at a time, while
         * openCanChannel takes both together.
         */
        void onSelectedCanBaud(CanBusType.Baud selectedBaud);

        void onSelectedCanChannel(CanBusType.Channel selectedChannel);

        void onShowCanChannelStatus(boolean active);
    }

    interface Presenter {

        void closeCanChannel();
        void changeTab(int index);

        void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud);

        void parseCanData(List<String> hexDatas);

        void selectDbcFile(String dbcPath);

        void startMonitorCanData();

        void stopMonitorCanData();
    }
}

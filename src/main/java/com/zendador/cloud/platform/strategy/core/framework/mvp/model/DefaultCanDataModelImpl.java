/*
 * Backs the CAN bus screen. Opening and closing the channel, pausing and tab changes go straight
 * to the bus controller, while raw monitor packets from getCanMonitorResult are parsed here into
 * frame entries or, once a DBC file is selected, into decoded entries. Selecting a DBC file builds
 * the DbcAssistant.Builder that parseDbcData reads, and a failed or empty selection clears it so
 * DBC parsing yields empty lists. Two lists carry state between parse calls, looped frame results
 * and accumulated DBC results, and each is merged with new batches by the parse tools. Errors in
 * the fetch and parse paths reach the consumer as empty lists or a failed data model, not as
 * exceptions.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.tools.CanBusDataParseTools;
import com.zendador.cloud.platform.strategy.core.business.tools.DbcAssistant;
import com.zendador.cloud.platform.strategy.core.business.tools.SortingTools;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultCanDataModelImpl extends DefaultModel<CanBusDataModel>
        implements IDefaultCanDataFunction.Model {

    @ControllerInject(name = "canBusController")
    protected RmiCanBusController controller;
    @ControllerInject(name = "dbcFileController")
    protected RmiCanDbcFileController canDbcFileController;
    @ControllerInject(name = "canFilterController")
    protected RmiCanFilterController canFilterController;

    /**
     * Null until a DBC file loads with at least one info entry; parseDbcData checks it before
     * decoding.
     */
    private DbcAssistant.Builder dbcAssistantBuilder;
    /**
     * Accumulates frames across parseCanData calls, but only while the data model is looped; each
     * call replaces it with the merged result.
     */
    private List<CanMonitorInfoEntity> loopCanMonitorInfos = new ArrayList<>();
    /**
     * Accumulated decoded entries, replaced by the merged result on every parseDbcData call.
     */
    private List<CanDbcDataInfoEntity> loopCanDbcInfos = new ArrayList<>();

    public DefaultCanDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanBusController getController() {
        return controller;
    }

    @Override
    public CanBusDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud, ExecuteConsumer<CanBusDataModel> consumer ) {
        getController()
                .openCanChannel(channel, baud)
                .execute(consumer);
    }

    @Override
    public void closeCanChannel(ExecuteConsumer<CanBusDataModel> consumer ) {
        getController()
                .closeCanChannel()
                .execute(consumer);
    }

    @Override
    public void getCanMonitorResult( ExecuteConsumer<List<String>> consumer ) {
        // Controller errors turn into an empty list, so the consumer sees "no packets" instead of
        // a failure; completion is ignored.
        getController()
                .getCanMonitorResult()
                .execute(new DisposableObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> monitorPackets) {
                        CommonUtils.get()
                                .accept(consumer, monitorPackets);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.get()
                                .accept(consumer, new ArrayList<String>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void pauseDisplaying(boolean pause, ExecuteConsumer<CanBusDataModel> consumer ) {
        getController()
                .pauseDisplaying(pause)
                .execute(consumer);
    }

    @Override
    public void selectDbcFile(String filePath, ExecuteConsumer<CanBusDataModel> consumer) {
        // Only the last path part is passed along with the full path, e.g. "/sdcard/dbc/car.dbc"
        // gives "car.dbc".
        File file = new File(filePath);
        String fileName = file.getName();

        canDbcFileController.selectDbcFile(filePath, fileName)
                .transform(observable -> observable.map(dbcDataModel -> {
                    // The builder is rebuilt only for a successful load that has info entries;
                    // otherwise it is set to null so a builder from an earlier file is not reused.
                    if(dbcDataModel.isSuccessful() && !Check.isEmpty(dbcDataModel.getDbcInfos())){
                        dbcAssistantBuilder = DbcAssistant.Builder.create(dbcDataModel.getDbcInfos());
                    }else {
                        dbcAssistantBuilder = null;
                    }
                    return dbcDataModel;
                }))
                .execute(new DisposableObserver<CanBusDataModel>() {
                    @Override
                    public void onNext(CanBusDataModel canData) {
                        CommonUtils.get()
                                .accept(consumer, canData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the builder is cleared and the shared data model is marked
                        // unsuccessful with no selected file name, then handed to the consumer.
                        e.printStackTrace();
                        dbcAssistantBuilder = null;
                        CanBusDataModel canData = getDataModel();
                        canData.setSelectedDbcFileName(null);
                        canData.setSuccessful(false);
                        CommonUtils.get()
                                .accept(consumer, canData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void parseCanData( List<String> monitorPackets, ExecuteConsumer<List<CanMonitorInfoEntity>> consumer ) {
        MutableObservable.<List<CanMonitorInfoEntity>>create(emitter -> {
            // Parsing and sorting by index happen before either branch, so both modes emit sorted
            // data.
            List<CanMonitorInfoEntity> canMonitorInfoEntities = CanBusDataParseTools.parseCanMonitorData(monitorPackets);
            SortingTools.sortCanMonitorDataByIndex(canMonitorInfoEntities);

            // In looped mode this batch is merged into loopCanMonitorInfos and the accumulated
            // list is emitted; otherwise only this batch is emitted.
            if (CanBusDataModel.class.cast(getDataModel()).isLooped()) {
                loopCanMonitorInfos = CanBusDataParseTools.filterCanMonitorData(loopCanMonitorInfos, canMonitorInfoEntities, true);
                emitter.onNext(loopCanMonitorInfos);
            } else {
                emitter.onNext(canMonitorInfoEntities);
            }
        }).execute(new DisposableObserver<List<CanMonitorInfoEntity>>() {
            @Override
            public void onNext(List<CanMonitorInfoEntity> canMonitorInfoEntities) {
                CommonUtils.get()
                        .accept(consumer,canMonitorInfoEntities);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.get()
                        .accept(consumer, new ArrayList<CanMonitorInfoEntity>());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void parseDbcData( List<String> monitorPackets, ExecuteConsumer<List<CanDbcDataInfoEntity>> consumer ) {
        MutableObservable.<List<CanDbcDataInfoEntity>>create(emitter -> {
            // With no DBC loaded, an empty list is emitted at once and the packets are not parsed.
            if(dbcAssistantBuilder == null) {
                emitter.onNext(new ArrayList<CanDbcDataInfoEntity>());
                return;
            }

            List<CanMonitorInfoEntity> canMonitorInfoEntities = CanBusDataParseTools.parseCanMonitorData(monitorPackets);
            List<CanDbcDataInfoEntity> list =  CanBusDataParseTools.parseDbcAnalysisData(dbcAssistantBuilder, canMonitorInfoEntities);
            // Reads the filter controller's data model synchronously through execute() on every
            // call.
            boolean canConfigEnable = canFilterController.getDataModel().execute().isActive();

            // When the filter is active, the accumulated list is emptied before the merge, so the
            // result is built from this batch alone; otherwise the batch is merged into what
            // earlier calls gathered.
            if (canConfigEnable) {
                loopCanDbcInfos.clear();
                loopCanDbcInfos = CanBusDataParseTools.filterCanDbcData(loopCanDbcInfos, list, true);
            } else {
                loopCanDbcInfos = CanBusDataParseTools.filterCanDbcData(loopCanDbcInfos, list, true);
            }
            emitter.onNext(loopCanDbcInfos);
        }).execute(new DisposableObserver<List<CanDbcDataInfoEntity>>() {
            @Override
            public void onNext(List<CanDbcDataInfoEntity> canDbcDataInfoEntities) {
                CommonUtils.get()
                        .accept(consumer,canDbcDataInfoEntities);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.get()
                        .accept(consumer, new ArrayList<CanDbcDataInfoEntity>());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void changeTab(int position) {
        // The consumer passed here is CanBusDataModel::clearResult, so clearResult runs on the
        // model the tab change returns; no caller callback is involved.
        getController().changeTab(position)
                .execute(CanBusDataModel::clearResult);
    }

}

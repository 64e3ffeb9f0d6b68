/*
 * Turns view requests to open or close a CAN channel, pick a DBC file and poll live CAN data into
 * presenter tasks keyed by TaskEnums ordinals. Each one-shot task wraps a model callback in an
 * Observable and hands the resulting CanBusDataModel to the view. A successful open starts
 * periodic polling, and closing stops it, except for Expert clients, which never poll. Each poll
 * result goes through parseCanData, which broadcasts the parsed frames and routes them to the CAN
 * or DBC display depending on the selected tab. recordingDisposable holds the polling subscription
 * and is shared by the monitor task, closeCanChannel and onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.tools.CanBusDataParseTools;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanDataModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DefaultCanDataPresenterImpl
        extends DefaultPresenter<IDefaultCanDataFunction.View, IDefaultCanDataFunction.Model, CanBusDataModel>
        implements IDefaultCanDataFunction.Presenter {

    /**
     * Each task is registered and started under its constant's ordinal, so reordering these
     * constants changes the ids that restartable and start must agree on.
     */
    public enum TaskEnums {
        OPEN_CAN_CHANNEL,
        CLOSE_CAN_CHANNEL,
        SELECT_DBC_FILE,
        MONITOR_CAN_DATA
    }

    @Override
    protected IDefaultCanDataFunction.Model onCreateModel(Context context) {
        return new DefaultCanDataModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // args[0] and args[1] are the channel and baud in the order openCanChannel passes them;
        // the Observable emits once from the model callback and never completes.
        restartableFirst(TaskEnums.OPEN_CAN_CHANNEL.ordinal(), args -> Observable.<CanBusDataModel>create(emitter -> {
                    CanBusType.Channel channel = (CanBusType.Channel) args[0];
                    CanBusType.Baud baud = (CanBusType.Baud) args[1];
                    $model().openCanChannel(channel, baud, dataModel -> emitter.onNext(dataModel));
                }),  (view, dataModel) -> {
                    boolean opened = dataModel.isOpened();
                    // Polling starts only after the model reports the channel as opened; a failed
                    // open just shows a closed status.
                    if (opened){
                        startMonitorCanData();
                    }
                    view.onShowCanChannelStatus(opened);
                    view.onUpdateDataModel(dataModel);
                },
                IDefaultView::onError);

        restartableFirst(TaskEnums.CLOSE_CAN_CHANNEL.ordinal(), args -> Observable.<CanBusDataModel>create(emitter -> {
                    $model().closeCanChannel(dataModel -> emitter.onNext(dataModel));
                }),  (view, dataModel) -> {
                    // Monitoring is stopped before the view is told the channel state, so no poll
                    // result arrives for a closed channel.
                    stopMonitorCanData();
                    view.onShowCanChannelStatus(dataModel.isOpened());
                    view.onUpdateDataModel(dataModel);
                },
                IDefaultView::onError);

        restartableFirst(TaskEnums.SELECT_DBC_FILE.ordinal(), args -> Observable.<CanBusDataModel>create(emitter -> {
                    String dbcFile = (String) args[0];
                    $model().selectDbcFile(dbcFile, dataModel -> emitter.onNext(dataModel));
                }),  IDefaultView::onUpdateDataModel, IDefaultView::onError);

        // Both arguments go through String.valueOf and Long.parseLong, so boxed ints such as the
        // 100 and 500 from startMonitorCanData parse as longs. Each tick fetches the model's
        // monitor result and feeds it to parseCanData. The subscription is also stored in
        // recordingDisposable so closeCanChannel and onDestroy can cancel it directly.
        restartable(TaskEnums.MONITOR_CAN_DATA.ordinal(),
                args->{
                    return recordingDisposable = ObservableHelper.interval(Long.parseLong(String.valueOf(args[0])),
                            Long.parseLong(String.valueOf(args[1])))
                            .subscribe(result ->$model().getCanMonitorResult(this::parseCanData));
                });
    }


    @Override
    protected void onRegisterEvent() {
        // Unregistering before registering keeps repeated onRegisterEvent calls from stacking
        // duplicate subscribers on the same event.
        CanBusEvent event = CanBusEvent.pauseDisplay();
        event.unregister(this);
        // The model's pause result is discarded because nothing here reacts to it.
        event.register(this, (Consumer<Boolean>) isPauseDisplaying -> $model().pauseDisplaying(isPauseDisplaying, (result)->{}));

        event = CanBusEvent.dataLooped();
        event.unregister(this);
        event.register(this, (Consumer<Boolean>) isLooped -> $dataModel().setLooped(isLooped));
    }

    @Override
    protected void onUnregisterEvent() {
        // Drops every bus subscription this presenter holds in one call, covering both events
        // registered above.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // A non-null recordingDisposable is the only sign that polling was started, so the channel
        // is closed on destroy only in that case.
        if (recordingDisposable != null) {
            start(TaskEnums.CLOSE_CAN_CHANNEL.ordinal());
            recordingDisposable.dispose();
            recordingDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        UmengBehaviorCollector.create(getContext())
                .setBehavior(ICanBusBehaviorHandler.OpenCanChannel.create(channel, baud))
                .exec();

        start(TaskEnums.OPEN_CAN_CHANNEL.ordinal(), channel, baud);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.closeCanChannel")
    public void closeCanChannel() {
        // Sending, display and filtering are shut off through events before the channel closes, so
        // other components stop using it first.
        CanMessageEvent.<Boolean>stopSend().post(false);
        CanBusEvent.pauseDisplay().post(true);
        CanFilterEvent.disable().post(false);

        // Polling is cancelled here at once, rather than waiting for stopMonitorCanData in the
        // close task's view callback.
        if (recordingDisposable != null) {
            recordingDisposable.dispose();
            recordingDisposable = null;
        }

        start(TaskEnums.CLOSE_CAN_CHANNEL.ordinal());
    }

    @Override
    public void selectDbcFile(String dbcPath) {
        UmengBehaviorCollector.create(getContext())
                .setBehavior(ICanBusBehaviorHandler.SelectDbdFile.create(dbcPath))
                .exec();

        start(TaskEnums.SELECT_DBC_FILE.ordinal(), dbcPath);
    }

    @Override
    public void startMonitorCanData() {
        // Expert clients skip polling, and stopMonitorCanData has the same check, so start and
        // stop stay paired.
        if (CommonUtils.getClientType() == ClientType.Expert){
            return;
        }
        start(TaskEnums.MONITOR_CAN_DATA.ordinal(), 100, 500);
    }

    @Override
    public void stopMonitorCanData() {
        if (CommonUtils.getClientType() == ClientType.Expert){
            return;
        }
        stop(TaskEnums.MONITOR_CAN_DATA.ordinal());
    }

    /**
     * The parsed monitor info is always posted, whatever the tab. The raw frames are then parsed
     * again by the model for the CAN or DBC view. Calling equals on the constant means a null or
     * any other selectedTab posts no display data.
     */
    @Override
    public void parseCanData(List<String> hexDatas) {
        // 转换数据
        List<CanMonitorInfoEntity> monitorInfo = CanBusDataParseTools.parseCanMonitorData(hexDatas);
        // 发送监控数据消息
        CanMessageEvent.<List<CanMonitorInfoEntity>>handleTransmit().post(monitorInfo);

        // 是否显示数据
        Integer selectedTab = $dataModel().getSelectedTab();

        // 数据转换处理 selectedTab == INDEX_CAN -> CAN监控
        if ( CanBusDataModel.INDEX_CAN.equals(selectedTab)) {
            // 数据转换处理
            $model().parseCanData(hexDatas,
                    entities->CanBusEvent.displayCan().post(entities));

        }
        // 数据转换处理 selectedTab == INDEX_DBC -> DBC数据监控
        else if ( CanBusDataModel.INDEX_DBC.equals(selectedTab)) {
            // 数据转换处理
            $model().parseDbcData(hexDatas,
                    entities->CanBusEvent.displayDbc().post(entities));

        }
    }

    @Override
    public void changeTab(int index) {
        $model().changeTab(index);
    }

    /**
     * Set by the MONITOR_CAN_DATA task and reset to null after disposal; null means no polling is
     * active.
     */
    protected Disposable recordingDisposable;
}

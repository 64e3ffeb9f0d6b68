/*
 * Binds a CAN bus data service for the activity's lifetime and, when the technician remote display
 * starts, wires remote CAN bus messages to actions. Each listener is added to the remote mode
 * bridge and also registered with the matching controller handler. Depending on the message, a
 * listener calls an RMI controller, posts a CanBusEvent, or asks the bound service to download a
 * DBC file. The service reference is set only after the asynchronous binding connects, so a DBC
 * selection that arrives earlier is ignored.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanFilterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanMessageControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusCloseChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusGetSelectedDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusPauseDisplayingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSelectDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSendCanMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSetFilterActiveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusStopSendingListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import okhttp3.ResponseBody;

@UmengPageTrace
@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
public class DefaultCanBusActivity extends com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity {

    /**
     * Null until onServiceConnected runs, so every use must check it first. The empty
     * onServiceDisconnected never clears it.
     */
    private CanBusDataService mCanBusDataService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service hands back its own CanBusDataService.Binder, which
            // holds only for a binding within the same process.
            mCanBusDataService = ((CanBusDataService.Binder)service).getService();
            mCanBusDataService.setDownloadProgressCallback(new DownloadProgressCallback<ResponseBody>() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {

                }

                @Override
                public void onComplete(String savePath) {

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This binding pairs with the unbindService call in onDestroy, which assumes the bind was
        // made here.
        bindCanBusDataService();
    }

    @Override
    protected void onDestroy() {
        // Unbinding runs before super.onDestroy so the connection is released while the activity
        // is still usable.
        unbindService(mServiceConnection);

        super.onDestroy();
    }

    private void bindCanBusDataService() {
        Intent intent = new Intent(this, CanBusDataService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. The connection
        // callback arrives later, not during this call.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();

        // Controllers are fetched by string key and cast. If a lookup yields null, the listener
        // that uses it throws when its message arrives, not here.
        final RmiCanBusController rmiCanBusController = (RmiCanBusController)ControllerSupportWrapper.getController("canBusController");
        final RmiCanMessageController rmiCanMessageController = (RmiCanMessageController) ControllerSupportWrapper.getController("canMessageController");
        final RmiCanFilterController rmiCanFilterController = (RmiCanFilterController) ControllerSupportWrapper.getController("canFilterController");

        OnCanBusGetSelectedDbcFileListener onGetSelectedDbcFileListener = new OnCanBusGetSelectedDbcFileListener() {
            @Override
            protected void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile event) {
                rmiCanBusController.getSelectedDbcFile();
            }
        };
        // Every listener below is registered in two places, the remote mode bridge and a
        // controller handler. Adding a new message type needs both registrations.
        getRemoteModeBridge().addRemoteMessageListener(onGetSelectedDbcFileListener);
        CanBusControllerHandler.registerGetSelectedDbcFileListener(onGetSelectedDbcFileListener);

        OnCanBusOpenChannelListener onOpenCanChannelListener = new OnCanBusOpenChannelListener() {
            @Override
            protected void onOpenCanChannel(CanBusDataModel dataModel) {
                // Only the CAN index and baud are copied into a fresh model, and a null value
                // becomes -1. For example, index 2 with a null baud is posted as canIndex 2 and
                // baud -1.
                CanBusDataModel tempDataModel = new CanBusDataModel();
                tempDataModel.setCanIndex(dataModel.getCanIndex() != null ? dataModel.getCanIndex().intValue() : -1);
                tempDataModel.setBaud(dataModel.getBaud() != null ?dataModel.getBaud().intValue() : -1);

                CanBusEvent.openCanChannel().post(tempDataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onOpenCanChannelListener);
        CanBusControllerHandler.registerOpenCanChannelListener(onOpenCanChannelListener);

        OnCanBusCloseChannelListener onCloseCanChannelListener = new OnCanBusCloseChannelListener() {
            @Override
            protected void onCloseCanChannel() {
                CanBusEvent.closeCanChannel().post();

            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCloseCanChannelListener);
        CanBusControllerHandler.registerCloseCanChannelListener(onCloseCanChannelListener);

        OnCanBusSendCanMessageListener onSendCanMessageListener = new OnCanBusSendCanMessageListener() {
            @Override
            protected void onSendCanMessage(CanBusMsg.SendCanMessage event) {
                // The send parameters pass straight through, and the returned result is discarded
                // through DataModel::clearResult.
                rmiCanMessageController.sendCanMessage(event.sendTimes, event.timesInterval, event.frameInterval, event.messages)
                        .execute(DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSendCanMessageListener);
        CanMessageControllerHandler.registerSendCanMessageListener(onSendCanMessageListener);

        OnCanBusStopSendingListener onStopSendingListener = new OnCanBusStopSendingListener() {
            @Override
            protected void onStopSending() {
                rmiCanMessageController.stopSendCanMessage().execute(DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onStopSendingListener);
        CanMessageControllerHandler.registerStopSendingListener(onStopSendingListener);


        OnCanBusSetFilterActiveListener onSetFilterActiveListener = new OnCanBusSetFilterActiveListener() {
            @Override
            protected void onSetFilterActive(CanBusMsg.SetFilterActive event) {
                // A null or false enabled flag counts as inactive. When inactive, an empty filter
                // id string is sent. For example, enabled=null with filterIds "1,2" results in
                // setActive("", false).
                boolean isActive = event.enabled == Boolean.TRUE;
                String filterIds = isActive ? event.filterIds : "";

                rmiCanFilterController.setActive(filterIds, isActive).execute(DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSetFilterActiveListener);
        CanFilterControllerHandler.registerSetActiveListener(onSetFilterActiveListener);

        OnCanBusSelectDbcFileListener onOpenListener = new OnCanBusSelectDbcFileListener() {
            @Override
            protected void onSelectDbcFile(CanBusDataModel dataModel) {
                // If the service has not connected yet, the download request is dropped with no
                // retry.
                if (mCanBusDataService != null) {
                    mCanBusDataService.downloadFile(dataModel.getDbcFileUrl(), dataModel.getDbcFileName());
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onOpenListener);
        DbcFileControllerHandler.registerOpenListener(onOpenListener);


        OnCanBusChangeTabListener onChangeTabListener = new OnCanBusChangeTabListener() {
            @Override
            protected void onChangeTab(CanBusMsg.ChangeTab msg) {

                // Only the tab index is forwarded. Checking the range is left to whoever receives
                // changeTab.
                CanBusEvent.changeTab().post(msg.index);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTabListener);
        CanBusControllerHandler.registerChangeTabListener(onChangeTabListener);

        OnCanBusPauseDisplayingListener onPauseDisplayingListener = new OnCanBusPauseDisplayingListener() {
            @Override
            protected void onPauseDisplaying(CanBusMsg.PauseDisplaying msg) {
                // The pause flag is posted unchanged to the display event.
                CanBusEvent.pauseDisplay().post(msg.flag);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onPauseDisplayingListener);
        CanBusControllerHandler.registerPauseDisplayingListener(onPauseDisplayingListener);
    }
}

/*
 * Adds to the base CAN bus screen a bound CanBusDataService and a set of remote-mode message
 * handlers. onCreate binds the service through mServiceConnection, which stores the service
 * reference once connected and installs a download callback that ignores every event, and
 * onDestroy unbinds that same connection. When onDisplayTechnicianRemote runs, it looks up three
 * controllers by name and then, for each of eight message kinds, creates one listener that is
 * added to the remote mode bridge and also registered with the matching controller handler. Each
 * listener either calls a controller, posts a CanBusEvent or asks the bound service to download a
 * DBC file.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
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
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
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
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGCanBusFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import okhttp3.ResponseBody;

@UmengPageTrace
@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
public class DefaultVHGCanBusActivity extends DefaultCanBusActivity {

    /**
     * Stays null until onServiceConnected runs, and binding completes asynchronously after
     * onCreate, so code that uses it must check for null first.
     */
    private CanBusDataService mCanBusDataService;
    /**
     * One connection instance is passed to both bindService and unbindService; reusing the same
     * object is what lets onDestroy release the binding made in onCreate.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to CanBusDataService.Binder, so the service must hand back that
            // binder type or this line throws ClassCastException.
            mCanBusDataService = ((CanBusDataService.Binder)service).getService();
            // Both callback methods are empty, so download progress and completion of DBC files
            // requested through this activity are not reflected anywhere in it.
            mCanBusDataService.setDownloadProgressCallback(new DownloadProgressCallback<ResponseBody>() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // No need to do anything here
                }
                @Override
                public void onComplete(String filePath) {
                    // No need to do anything here
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // No need to do anything here
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With BIND_AUTO_CREATE the service is created on demand and kept for as long as this
        // binding lasts, which is until the matching unbindService in onDestroy.
        bindCanBusDataService();
    }

    @Override
    protected Fragment onProvideFragment() {
        // Lazily fills the inherited fragment field, so repeated calls return the same
        // VHG-specific fragment rather than creating a new one each time.
        if(fragment == null)
            fragment = new DefaultVHGCanBusFragment();
        return fragment;
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the base teardown runs; unbindService throws IllegalArgumentException if
        // this connection is not currently bound.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    private void bindCanBusDataService(){
        Intent intent = new Intent(this, CanBusDataService.class);

        // onServiceConnected is not called during this call but later on the main thread, so
        // mCanBusDataService is still null when onCreate returns.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }


    @Override
    public void onDisplayTechnicianRemote() {
        // The base remote setup runs first, and the VHG-specific listeners below are added on top
        // of it.
        super.onDisplayTechnicianRemote();

        // Controllers are looked up by string key and cast to their remote types; a key that maps
        // to an object of another type fails here with ClassCastException.
        final RmiCanBusController rmiCanBusController = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        final RmiCanMessageController rmiCanMessageController = (RmiCanMessageController) ControllerSupportWrapper.getController("canMessageController");
        final RmiCanFilterController rmiCanFilterController = (RmiCanFilterController) ControllerSupportWrapper.getController("canFilterController");

        // Every listener below follows the same pattern: create it, add it to the remote mode
        // bridge, then register it with the controller handler for its message kind.
        OnCanBusGetSelectedDbcFileListener getSelectedDbcFileListener = new OnCanBusGetSelectedDbcFileListener() {
            @Override
            protected void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile data) {
                // The incoming payload is not read; receiving the message only triggers the
                // controller call.
                rmiCanBusController.getSelectedDbcFile();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(getSelectedDbcFileListener);
        CanBusControllerHandler.registerGetSelectedDbcFileListener(getSelectedDbcFileListener);

        OnCanBusOpenChannelListener openChannelListener = new OnCanBusOpenChannelListener() {
            @Override
            protected void onOpenCanChannel(CanBusDataModel dataModel) {
                // Builds a fresh model that carries only index and baud, turning a null value into
                // -1; for example canIndex 1 with baud null posts canIndex 1 and baud -1.
                CanBusDataModel model = new CanBusDataModel();
                model.setCanIndex(dataModel.getCanIndex() == null ? -1 : dataModel.getCanIndex().intValue());
                model.setBaud(dataModel.getBaud() == null ? -1 : dataModel.getBaud().intValue());
                CanBusEvent.openCanChannel().post(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(openChannelListener);
        CanBusControllerHandler.registerOpenCanChannelListener(openChannelListener);

        OnCanBusCloseChannelListener closeChannelListener = new OnCanBusCloseChannelListener() {
            @Override
            protected void onCloseCanChannel() {
                // Closing carries no data and is handled by posting an event, not by a controller
                // call.
                CanBusEvent.closeCanChannel().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(closeChannelListener);
        CanBusControllerHandler.registerCloseCanChannelListener(closeChannelListener);

        OnCanBusSendCanMessageListener sendCanMessageListener = new OnCanBusSendCanMessageListener() {
            @Override
            protected void onSendCanMessage(CanBusMsg.SendCanMessage data) {
                // Repetition count, the two interval values and the messages are passed on exactly
                // as received; the consumer then calls clearResult on the returned
                // CanMessageDataModel.
                rmiCanMessageController.sendCanMessage(data.sendTimes,
                        data.timesInterval,
                        data.frameInterval,
                        data.messages)
                        .execute((ExecuteConsumer<CanMessageDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(sendCanMessageListener);
        CanMessageControllerHandler.registerSendCanMessageListener(sendCanMessageListener);

        OnCanBusStopSendingListener stopSendingListener = new OnCanBusStopSendingListener() {
            @Override
            protected void onStopSending() {
                // Stopping is forwarded the same way, with clearResult called on the resulting
                // model.
                rmiCanMessageController.stopSendCanMessage()
                        .execute((ExecuteConsumer<CanMessageDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopSendingListener);
        CanMessageControllerHandler.registerStopSendingListener(stopSendingListener);

        OnCanBusSetFilterActiveListener setFilterActiveListener = new OnCanBusSetFilterActiveListener() {
            @Override
            protected void onSetFilterActive(CanBusMsg.SetFilterActive data) {
                boolean enabled = data.enabled;
                // When disabling, the ids are replaced by an empty string, so enabled false calls
                // setActive("", false) whatever ids arrived; when enabling, the ids pass through
                // unchanged.
                String filterIds = enabled ? data.filterIds : "";
                rmiCanFilterController.setActive(filterIds, enabled)
                        .execute((ExecuteConsumer<CanFilterDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(setFilterActiveListener);
        CanFilterControllerHandler.registerSetActiveListener(setFilterActiveListener);

        OnCanBusSelectDbcFileListener selectDbcFileListener = new OnCanBusSelectDbcFileListener() {
            @Override
            protected void onSelectDbcFile(CanBusDataModel dataModel) {
                // A request that arrives before the service is connected is dropped without a
                // retry; otherwise the URL and file name from the model start a download.
                if (mCanBusDataService != null)
                    mCanBusDataService.downloadFile(dataModel.getDbcFileUrl(), dataModel.getDbcFileName());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectDbcFileListener);
        DbcFileControllerHandler.registerOpenListener(selectDbcFileListener);

        OnCanBusChangeTabListener changeTabListener = new OnCanBusChangeTabListener() {
            @Override
            protected void onChangeTab(CanBusMsg.ChangeTab data) {
                // The tab index is boxed into a one-element Integer array, which is the payload
                // posted with the change-tab event.
                CanBusEvent.changeTab().post(new Integer[]{data.index});
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        CanBusControllerHandler.registerChangeTabListener(changeTabListener);

        OnCanBusPauseDisplayingListener pauseDisplayingListener = new OnCanBusPauseDisplayingListener() {
            @Override
            protected void onPauseDisplaying(CanBusMsg.PauseDisplaying data) {
                // The pause flag is posted the same way, boxed into a one-element Boolean array.
                CanBusEvent.pauseDisplay().post(new Boolean[]{data.flag});
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(pauseDisplayingListener);
        CanBusControllerHandler.registerPauseDisplayingListener(pauseDisplayingListener);
    }
}

/*
 * Drives the CAN bus monitor screen. Each operation returns a deferred DataModelObservable that
 * updates the shared CanBusDataModel from $model() and calls the vhg API through $service(). The
 * model then passes through a remote-conversation step and, for open and close, a delegate step.
 * Opening a channel starts the monitor web socket under a fresh cid, closing stops it, and
 * getCanMonitorResult reads the lines that socket has collected. The opened, paused and
 * hasOnceOpened flags tie the calls together: prepareReturn refuses to leave while a channel is
 * open and reconnects the car box ECU after any earlier open, and the paused flag suppresses
 * monitor polling.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresDataModel(CanBusDataModel.class)
@RequiresRoleModule(power = PowerType.Can)
@Controller(name = "canBusController")
public class DefaultVHGCanBusControllerImpl extends VHGAbstractDetectionController<CanBusDataModel> implements RmiCanBusController {
    /**
     * Receives the model after open and close and each batch of monitor lines; getDelegate hands
     * out this same instance.
     */
    protected DefaultCanBusControllerDelegate mDelegate = new DefaultCanBusControllerDelegate(this);

    /**
     * Holds the current channel id and is reused across opens, so the "cid" prefix is kept and
     * only the timestamp part is replaced; null until the first open.
     */
    private StringBuilder cid;

    /**
     * Start and stop both go through the single helper from MonitorWebSocketHelper.get(), so
     * stopWebSocket stops whatever socket was last started here.
     */
    protected void startWebSocket(MonitorWebSocketHelper.MonitorType type, String cid){
        MonitorWebSocketHelper.get().start(getContext(), type, cid);
    }

    protected void stopWebSocket(){
        MonitorWebSocketHelper.get().stop();
    }

    /**
     * Returns the id made by the latest createCid, or an empty string before any open, which
     * closeCanChannel then sends as is.
     */
    protected String getCid(){
        return cid == null ? "" : cid.toString();
    }

    /**
     * Makes a new id by keeping the three-character "cid" prefix and appending the current time in
     * milliseconds; for example a clock reading of 12345 gives "cid12345", and a later call at
     * 12400 trims back to "cid" before appending, giving "cid12400".
     */
    protected String createCid(){
        if(cid == null){
            cid = new StringBuilder("cid");
        }else{
            cid.delete(3, cid.length());
        }
        return cid.append(System.currentTimeMillis()).toString();
    }

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channelKey, final CanBusType.Baud baud) {
        return DataModelObservable
                .<CanBusDataModel>put(emitter -> {
                    // Baud and channel index are written to the shared model before the request so
                    // the later remote step can copy them.
                    CanBusDataModel dataModel = $model();
                    dataModel.setBaud(baud.getBaud());
                    dataModel.setCanIndex(channelKey.getChannelId());

                    // The socket starts with the new id before the open request, and getCid()
                    // below reads that same id, so the server channel and the monitor socket share
                    // one cid; createCid must stay ahead of getCid.
                    startWebSocket(MonitorWebSocketHelper.MonitorType.CAN, createCid());
                    $service()
                            .put($vhgApi().canAction().openCanChannel(getCid(), channelKey.getChannelId(), baud.getBaud()))
                            .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                                @Override
                                protected void onSuccessResult(ResponseResult<String> model) {
                                    // A successful open marks the channel open and unpaused, which
                                    // lets getCanMonitorResult deliver lines and makes
                                    // prepareReturn block leaving.
                                    $model().setHasOnceOpened(true);
                                    $model().setPaused(false);
                                    $model().setOpened(true);
                                }

                                @Override
                                protected void onErrorResult(ErrorResult result) {
                                    super.onErrorResult(result);

                                    // A failed open clears the open flag and stops the socket
                                    // started above, so no monitor runs without a channel.
                                    // hasOnceOpened stays as it was, so an earlier open still
                                    // makes prepareReturn() reconnect the ECU.
                                    $model().setOpened(false);
                                    stopWebSocket();
                                }
                            });
                })
                .transform(new RemoteConversationFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel dataModel) {
                        // A fresh model carries the result plus channel index and baud to the
                        // remote side, leaving the local model untouched, and the message expects
                        // a response.
                        CanBusDataModel inModel = new CanBusDataModel();
                        inModel.setResult(dataModel);
                        inModel.setCanIndex(dataModel.getCanIndex());
                        inModel.setBaud(dataModel.getBaud());
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.OpenCanChannelMethod(inModel)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    } })
                .transform(new SupportDataModelFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel dataModel) {
                        // Lets the delegate react to the started channel once the remote step has
                        // run.
                        mDelegate.acceptStartCanChannel(dataModel);
                    }
                });
    }

    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        return DataModelObservable
                .<CanBusDataModel>put(emitter -> {
                    // Uses the cid of the last open; with no earlier open this sends an empty
                    // string.
                    $service()
                            .put($vhgApi().canAction().closeCanChannel(getCid()))
                            .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                                @Override
                                protected void onSuccessResult(ResponseResult<String> model) {
                                    // Success and error both stop the socket and mark the model
                                    // closed and paused, so the local state reads as closed
                                    // whatever the server answered, and prepareReturn no longer
                                    // blocks.
                                    stopWebSocket();
                                    $model().setOpened(false);
                                    $model().setPaused(true);
                                }

                                @Override
                                protected void onErrorResult(ErrorResult result) {
                                    stopWebSocket();
                                    super.onErrorResult(result);

                                    $model().setOpened(false);
                                    $model().setPaused(true);
                                }
                            });
                })
                .transform(new RemoteConversationFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel dataModel) {
                        // Only the result is forwarded here, since closing needs no channel or
                        // baud.
                        CanBusDataModel inModel = new CanBusDataModel();
                        inModel.setResult(dataModel);
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.CloseCanChannelMethod(inModel)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                })
                .transform(new SupportDataModelFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel dataModel) {
                        mDelegate.acceptCloseCanChannel(dataModel);
                    }
                });
    }

    @Override
    public DataModelObservable<CanBusDataModel> prepareReturn() {
        return DataModelObservable
                .<CanBusDataModel>put(emitter -> {
                    CanBusDataModel dataModel = $model();

                    // An open channel blocks leaving: the caller gets an unsuccessful model with
                    // an alert telling the user to close the channel first.
                    if(dataModel.isOpened()){
                        dataModel.setMessage(getContext().getString(R.string.detection_can_data_tips_without_close_can_channel));
                        dataModel.setSuccessful(false);
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        emitter.onNext(dataModel);
                        emitter.onComplete();
                        return;
                    }

                    // After any earlier open, the car box ECU connection is restored before
                    // success is reported, preferring the stored ECU info and falling back to the
                    // vehicle info; the model is emitted from the connectEcu callback.
                    if(dataModel.hasOnceOpened()) {
                        RmiCarBoxController canBox = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                        CarBoxDataModel canBoxDataModel = canBox.$model();
                        EcuInfoEntity ecuInfoEntity = canBoxDataModel.getEcuInfo();
                        if (ecuInfoEntity != null) {
                            canBox.connectEcu(ecuInfoEntity).execute((ExecuteConsumer<CarBoxDataModel>) data -> {
                                dataModel.setSuccessful(true);
                                emitter.onNext(dataModel);
                            });
                            return;
                        }
                        VehicleInfoEntity vehicleInfo = canBoxDataModel.getVehicleInfo();
                        if(vehicleInfo != null){
                            canBox.connectEcu(vehicleInfo).execute((ExecuteConsumer<CarBoxDataModel>) data -> {
                                dataModel.setSuccessful(true);
                                emitter.onNext(dataModel);
                            });
                            return;
                        }
                    }

                    // Nothing to restore here (never opened, or neither ECU nor vehicle info
                    // stored), so leaving succeeds at once.
                    dataModel.setSuccessful(true);

                    emitter.onNext(dataModel);
                    emitter.onComplete();
                });
    }

    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        return MutableObservable
                .<List<String>>create(emitter -> {
                    CanBusDataModel model = $model();
                    // While paused nothing is emitted for this poll, and a null result from the
                    // helper likewise emits nothing.
                    if(model.isPaused())
                        return;

                    List<String> data = MonitorWebSocketHelper.get().getCanMonitorInfos();
                    if(data != null) {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                })
                .transform(dataModelMutableObservable -> dataModelMutableObservable.map(data -> {
                    if(data != null){
                        // In remote mode the batch is joined into one newline-separated string and
                        // sent with the model's send count, so ["a","b"] becomes "a\nb"; an empty
                        // batch joins to an empty string and is not sent.
                        if (RemoteAgency.getInstance().isRemoteModeCache()) {
                            // ================================= Recording Statement ====================================== //

                            int datasize = data.size();
                            String wayPointList = "";
                            for (int index = 0; index < datasize; index++) {
                                if (index == 0) {
                                    wayPointList = data.get(index);
                                } else {
                                    wayPointList += "\n" + data.get(index);
                                }
                            }

                            if( ! TextUtils.isEmpty(wayPointList) ){
                                CanBusMsg.Recording recordingMsg = new CanBusMsg.Recording();
                                recordingMsg.data = wayPointList;
                                recordingMsg.sentTimes = $model().getSendTimes();

                                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.RecordingMethod(recordingMsg)).get();
                                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                            }
                        }

                        // The delegate gets every non-null batch whether or not remote mode is on,
                        // and the batch is passed on unchanged.
                        mDelegate.acceptRecording(data);
                    }
                    return data;
                }));
    }

    @Override
    public DataModelObservable<CanBusDataModel> pauseDisplaying(boolean isPauseDisplaying) {
        return DataModelObservable
                .<CanBusDataModel>put(emitter -> {
                    // The paused flag set here is the one getCanMonitorResult checks, so pausing
                    // stops delivery of monitor lines without closing the channel or the socket.
                    CanBusDataModel dataModel = $model();
                    dataModel.setSuccessful(true);
                    dataModel.setPaused(isPauseDisplaying);

                    emitter.onNext(dataModel);
                    emitter.onComplete();
                });
    }

    @Override
    public DataModelObservable<CanBusDataModel> changeTab(Integer tabIndex) {
        return DataModelObservable
                .put(emitter -> {
                    CanBusDataModel dataModel = $model();
                    // Stores the tab index as given, with no range check here.
                    dataModel.setSelectedTab(tabIndex);
                    dataModel.setSuccessful(true);

                    emitter.onNext(dataModel);
                    emitter.onComplete();
                });
    }

    @Override
    public DataModelObservable<CanBusDataModel> getSelectedDbcFile() {
        return null;
    }

    @Override
    public ControllerDelegate getDelegate() {
        return mDelegate;
    }
}

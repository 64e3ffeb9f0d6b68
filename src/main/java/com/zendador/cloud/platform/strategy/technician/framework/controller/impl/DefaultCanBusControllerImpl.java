/*
 * Runs a CAN bus monitoring session. It opens and closes a channel on the car box, polls captured
 * frames, pauses the display, switches tabs and decides whether the screen may be left,
 * reconnecting the ECU when needed. Most operations build a DataModelObservable whose subscribe
 * step updates the shared CanBusDataModel from $model() and calls the car box. Open, close and
 * polling then pass the result through a stage that sends a remote message and a stage that hands
 * it to mDelegate. The paused, opened and hasOnceOpened flags tie the calls together: open clears
 * paused and sets opened, close sets paused and clears opened, polling emits nothing while paused,
 * and prepareReturn reads opened and hasOnceOpened.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the name canBusController, the name DefaultCanDbcFileControllerImpl uses to
 * look this controller up and borrow its CanBusDataModel.
 */
@RequiresDataModel(CanBusDataModel.class)
@RequiresRoleModule(power = PowerType.Can)
@Controller(name = "canBusController")
public class DefaultCanBusControllerImpl
        extends AbstractDetectionController<CanBusDataModel>
        implements RmiCanBusController {

    /**
     * Created with this controller, used as the last stage of the open, close and polling
     * pipelines, and returned by getDelegate, so replacing it changes where those results are
     * delivered.
     */
    protected DefaultCanBusControllerDelegate mDelegate = new DefaultCanBusControllerDelegate(this);

    /**
     * Writes the requested baud and channel id into the model and clears paused before the car box
     * call. The remote stage then copies those values from the model, and getCanMonitorResult
     * stops returning early. On success both opened and hasOnceOpened become true; on failure only
     * opened is reset, so hasOnceOpened from an earlier open in the session is kept.
     */
    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        return DataModelObservable.<CanBusDataModel>put(new ObservableOnSubscribe<CanBusDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                        $model().setPaused(false);
                        $model().setBaud(baud.getBaud());
                        $model().setCanIndex(channel.getChannelId());

                        $carbox().getCanBusAction().openCanBus(channel, baud)
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    @Override
                                    public void onSuccessful(JsonResult result) {
                                        // The base consumer, built with the emitter, runs before
                                        // the flags below are set.
                                        super.onSuccessful(result);
                                        $model().setOpened(Boolean.TRUE);
                                        // hasOnceOpened makes prepareReturn reconnect the ECU once
                                        // the channel is closed again.
                                        $model().setHasOnceOpened(Boolean.TRUE);
                                    }

                                    @Override
                                    public void onFailure(JsonResult result) {
                                        super.onFailure(result);
                                        $model().setOpened(Boolean.FALSE);
                                    }
                                });
                    }
                })
                .transform(new RemoteConversationFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel datamodel) {
                        // A fresh model carries the outcome plus the channel index and baud, so
                        // the remote side receives these values rather than the whole shared
                        // model; the message is built withResponse, as the close message is.
                        CanBusDataModel msg = new CanBusDataModel();
                        msg.setResult(datamodel);
                        msg.setCanIndex(datamodel.getCanIndex());
                        msg.setBaud(datamodel.getBaud());

                        RemoteMessage messager = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.OpenCanChannelMethod(msg)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(messager);
                    }
                })
                .transform(new SupportDataModelFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel datamodel) {
                        // Last stage of the chain: the delegate receives the model after the
                        // remote stage has been applied.
                        mDelegate.acceptStartCanChannel(datamodel);
                    }
                });
    }

    /**
     * Sets paused before asking the car box to close, so getCanMonitorResult stops polling even if
     * the close fails. opened is reset on success and on failure alike, so a failed close still
     * lets prepareReturn allow leaving instead of showing its alert.
     */
    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        return DataModelObservable.<CanBusDataModel>put(new ObservableOnSubscribe<CanBusDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                        $model().setPaused(Boolean.TRUE);

                        $carbox().getCanBusAction().closeCanBus()
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    @Override
                                    public void onSuccessful(JsonResult result) {
                                        super.onSuccessful(result);
                                        $model().setOpened(Boolean.FALSE);
                                    }

                                    @Override
                                    public void onFailure(JsonResult result) {
                                        super.onFailure(result);
                                        $model().setOpened(Boolean.FALSE);
                                    }
                                });
                    }
                })
                .transform(new RemoteConversationFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel datamodel) {
                        // Only the outcome is sent; channel and baud are not copied for a close.
                        CanBusDataModel msg = new CanBusDataModel();
                        msg.setResult(datamodel);

                        RemoteMessage messager = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.CloseCanChannelMethod(msg)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(messager);
                    }
                })
                .transform(new SupportDataModelFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(CanBusDataModel model) {
                        // Hands the close outcome to the delegate, mirroring acceptStartCanChannel
                        // in openCanChannel.
                        mDelegate.acceptCloseCanChannel(model);
                    }
                 });
    }

    /**
     * Emits one model and completes on every branch; on the reconnect branch the emit waits for
     * the car box callback. Example: opened=true gives an Alert with successful=false;
     * opened=false and hasOnceOpened=true reconnects the ECU first and then succeeds; both false
     * succeed at once.
     */
    @Override
    public DataModelObservable<CanBusDataModel> prepareReturn() {
        return DataModelObservable.<CanBusDataModel>put(new ObservableOnSubscribe<CanBusDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {

                        CanBusDataModel model = $model();


                        if (model.isOpened()) {
                            // Leaving with the channel still open is refused: the message comes
                            // from a string resource and the outcome is marked as a failed Alert.
                            model.setMessage(getContext().getString(R.string.detection_can_data_tips_without_close_can_channel));
                            model.setSuccessful(Boolean.FALSE);
                            model.setMessageType(DataModel.MessageType.Alert);
                            emitter.onNext(model);
                            emitter.onComplete();
                        } else if(model.hasOnceOpened()) {
                            // The channel was used before, so the ECU connection is restored first
                            $carbox().getEcuAction().reconnectEcu()
                                                     .execute(result -> {
                                                         // The reconnect result is not inspected; this branch
                                                         // reports success whatever the car box returns.
                                                         model.setSuccessful(Boolean.TRUE);
                                                         model.setMessageType(DataModel.MessageType.Null);
                                                         emitter.onNext(model);
                                                         emitter.onComplete();
                                                     });
                        } else {
                            // The channel was never opened, so there is nothing to restore and
                            // success is reported at once.
                            model.setSuccessful(Boolean.TRUE);
                            model.setMessageType(DataModel.MessageType.Null);
                            emitter.onNext(model);
                            emitter.onComplete();
                        }
                    }
                });
    }

    /**
     * Each subscription asks the car box once for the monitor result, emits one list and
     * completes. While paused the emitter is left untouched, so that subscription emits nothing
     * and never completes.
     */
    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        return MutableObservable
                .<List<String>>create(emitter -> {
                    if ($model().isPaused()) return;

                    $carbox().getCanBusAction()
                            .obtainCanBusMonitorResult()
                            .execute(result -> {
                                // A missing result or info list becomes an empty list, so the
                                // later stages never receive null.
                                if(result != null && result.infos != null) {
                                    emitter.onNext(result.infos);
                                } else {
                                    emitter.onNext(new ArrayList<>());
                                }
                                emitter.onComplete();
                            });
                })
                .transform(new Function<Observable<List<String>>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> apply(Observable<List<String>> observable) throws Exception {
                        return observable.map(new Function<List<String>, List<String>>() {
                            @Override
                            public List<String> apply(List<String> results) throws Exception {
                                // Lines are forwarded only in remote cache mode. They are joined
                                // with newlines, e.g. ["a","b"] becomes "a\nb"; an empty list
                                // gives an empty string, which is not sent.
                                if(RemoteAgency.getInstance().isRemoteModeCache()) {
                                    String dataStr = "";
                                    for (int i = 0; i < results.size(); i++) {
                                        if (i == 0) {
                                            dataStr = results.get(i);
                                        } else {
                                            dataStr = dataStr + "\n" + results.get(i);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(dataStr)) {
                                        CanBusMsg.Recording recording = new CanBusMsg.Recording();
                                        recording.data = dataStr;
                                        // sentTimes is read from the model when each batch is
                                        // forwarded; this message is built without withResponse,
                                        // unlike those in openCanChannel and closeCanChannel.
                                        recording.sentTimes = $model().getSendTimes();
                                        RemoteMessage messager = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.RecordingMethod(recording)).get();
                                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(messager);
                                    }
                                }

                                // The list is returned unchanged, so the delegate stage receives
                                // the same frames whether or not they were forwarded.
                                return results;
                            }
                        });
                    }
                })
                .transform(new Function<Observable<List<String>>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> apply(Observable<List<String>> upstream) throws Exception {
                        return upstream.map(new Function<List<String>, List<String>>() {
                            @Override
                            public List<String> apply(List<String> results) throws Exception {
                                // Every polled list, including an empty one, reaches the delegate.
                                mDelegate.acceptRecording(results);
                                return results;
                            }
                        });
                    }
                });
    }

    /**
     * Only sets the paused flag on the model, with no car box call. While it is true,
     * getCanMonitorResult emits nothing; openCanChannel sets it back to false and closeCanChannel
     * sets it to true.
     */
    @Override
    public DataModelObservable<CanBusDataModel> pauseDisplaying(boolean isPauseDisplaying) {
        return DataModelObservable.<CanBusDataModel>put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                CanBusDataModel model = $model();

                model.setSuccessful(Boolean.TRUE);
                model.setPaused(isPauseDisplaying);
                emitter.onNext(model);
                emitter.onComplete();
            }
        });
    }

    /**
     * Stores the tab index on the model as given and always reports success.
     */
    @Override
    public DataModelObservable<CanBusDataModel> changeTab(Integer tabIndex) {
        return DataModelObservable.<CanBusDataModel>put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                CanBusDataModel model = $model();
                model.setSelectedTab(tabIndex);
                model.setSuccessful(Boolean.TRUE);
                emitter.onNext(model);
                emitter.onComplete();
            }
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

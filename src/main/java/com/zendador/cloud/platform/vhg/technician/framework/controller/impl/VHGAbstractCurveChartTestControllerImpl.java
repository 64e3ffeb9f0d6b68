/*
 * Runs a curve-chart parameter monitoring session against a server and a monitor web socket. start
 * opens the socket under a fresh cid. Once the socket connects, it joins the selected template
 * parameters into comma-separated sid and name lists and asks the server to start monitoring. stop
 * asks the server to stop, retrying on failure, and then closes the socket. recording reads the
 * socket's latest snapshot, maps raw values of multiple-style parameters to display content and
 * switch states, stamps the snapshot with a counter that start and stop reset, and sends it to the
 * remote side under this controller's name. getMonitorCid returns the cid created by the most
 * recent start.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.content.res.Resources;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoItemEntity;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public abstract class VHGAbstractCurveChartTestControllerImpl<M extends DefaultTestDataModel>
        extends VHGAbstractDetectionController<M>
        implements RmiCurveChartTestController<M> {

    /**
     * Builder reused across sessions that keeps the "cid" prefix; it stays null until the first
     * start opens a socket, so getMonitorCid returns an empty string before then.
     */
    private StringBuilder paramMonitorCid;
    private RmiTestTemplateController testTemplateController;
    /**
     * Sample counter for recording results; resetTime sets it to 0 when start or stop is called,
     * and nextTime increments it once per built snapshot.
     */
    private long time;

    /**
     * Looks the template controller up by name in the controller registry on first use and caches
     * it, so later calls return that same instance.
     */
    public RmiTestTemplateController getTestTemplateController() {
        if (testTemplateController == null)
            testTemplateController = (RmiTestTemplateController)
                    ControllerSupportWrapper.getController("testTemplateController");
        return testTemplateController;
    }

    @Override
    public DataModelObservable<M> changeTag(Integer position) {
        // Sets the selected tab on the shared model and always reports success, emitting the model
        // once and completing.
        return DataModelObservable.put(emitter -> {
            DefaultTestDataModel dataModel = $model();
            dataModel.setSelectedTab(position);
            dataModel.setSuccessful(true);
            emitter.onNext(this.$model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<M> start() {
        // Takes the selection from the template controller's model at call time, so changing the
        // template selection affects the next start.
        return start(getSelectedParamItems());
    }

    public List<ParameterItemModel> getSelectedParamItems() {
        RmiTestTemplateController templateController = getTestTemplateController();
        TestTemplateDataModel templateModel = templateController.$model();
        return templateModel.getSelectedParamItems();
    }

    /**
     * resetTime runs when start is called, not when the returned stream is subscribed, so the
     * sample counter restarts even if the stream is never subscribed.
     */
    public DataModelObservable<M> start(List<ParameterItemModel> selectedParamItems) {
        resetTime();
        return DataModelObservable.put(emitter -> {
            // With no selection, a toast failure is emitted and the stream completed; no socket is
            // opened.
            if (Check.isEmpty(selectedParamItems)) {
                Resources resources = getContext().getResources();
                String message = resources.getString(R.string.parameter_test_tips_no_parameters);

                DefaultTestDataModel result = $model();
                result.setSuccessful(false);
                result.setMessage(message);
                result.setMessageType(DataModel.MessageType.Toast);
                emitter.onNext($model());
                emitter.onComplete();
                return;
            }

            // A new cid is built for every start; startMonitor and stopMonitor later read that
            // same cid through getMonitorCid.
            MonitorWebSocketHelper.get().start(getContext(), createMonitorCid(), new WsConnectListener() {
                @Override
                public void onConnected() {
                    int count = selectedParamItems.size();
                    int monitored = 0;

                    ParameterItemModel model;
                    StringBuilder ids = new StringBuilder();
                    StringBuilder idNames = new StringBuilder();
                    // Null entries are skipped, and a separator is written only before the second
                    // and later monitored items. For example, [A with sid 5, null, B with sid 9]
                    // gives ids "5,9", the names "A,B" and monitored 2.
                    for (int i = 0; i < count; i++) {
                        model = selectedParamItems.get(i);
                        if (model == null) continue;
                        if (monitored != 0) {
                            ids.append(",");
                            idNames.append(",");
                        }
                        ids.append(model.sid);
                        idNames.append(model.name);
                        monitored++;
                    }

                    // start monitor on server
                    startMonitor(monitored, ids, idNames, emitter);
                }

                @Override
                public void onDisconnect() {
                    // A dropped or failed socket at any time after start reports a network error
                    // through the same emitter.
                    startFailure(emitter);
                }
            });
        });
    }

    /**
     * Closes the socket and marks the shared model as a failed network error shown as an alert,
     * then emits it without completing the stream.
     */
    protected void startFailure(ObservableEmitter<M> emitter) {
        M dataModel = $model();
        stopMonitorWebSocket();
        dataModel.setMessage(getContext().getString(R.string.server_code_message_network_error));
        dataModel.setMessageAlert(true);
        dataModel.setSuccessful(false);
        emitter.onNext(dataModel);
    }

    /**
     * Sends the current cid, the count and the joined sids and names to the server. On success the
     * model is marked as recording and its message type is cleared. On error the base callback
     * handles the error first, and then the socket is closed so the connection does not outlive a
     * rejected start.
     */
    protected void startMonitor(int count, StringBuilder ids, StringBuilder idNames, ObservableEmitter<M> emitter) {
        $service()
                .put($vhgApi().paramMonitorAction().startMonitor(getMonitorCid(), count, ids.toString(), idNames.toString()))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        DefaultTestDataModel dataModel = $model();
                        dataModel.setRecording(true);
                        dataModel.setMessageType(DataModel.MessageType.Null);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult errorResult) {
                        super.onErrorResult(errorResult);
                        stopMonitorWebSocket();
                    }
                });
    }

    @Override
    public DataModelObservable<M> stop() {
        // Resets the sample counter when stop is called, before the stop request is sent on
        // subscription.
        resetTime();
        return DataModelObservable.put(this::stopMonitor);
    }

    /**
     * Sends the stop request for the current cid. On success the model stops recording, the socket
     * closes and the shared retry count returns to 0.
     */
    protected void stopMonitor(ObservableEmitter<M> emitter) {
        $service()
                .put($vhgApi().paramMonitorAction().stopMonitor(getMonitorCid())) // stop monitor on server
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        $model().setRecording(false);
                        stopMonitorWebSocket();
                        retry = 0;
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // Each failure resends the request with the same emitter until retry
                        // reaches MAX_RETRY, so with MAX_RETRY 3 up to four requests are sent.
                        // After the last failure the model is still reported as not recording and
                        // successful, the socket is closed, and the stream completes.
                        if (retry < MAX_RETRY) {
                            retry++;
                            stopMonitor(this.emitter);
                        } else {
                            retry = 0;
                            M dataModel = $model();
                            dataModel.setRecording(false);
                            dataModel.setSuccessful(true);
                            stopMonitorWebSocket();
                            this.emitter.onNext(dataModel);
                            this.emitter.onComplete();
                        }
                    }
                });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // apply passes only non-null results on to the default handling. accept wraps each result
        // in a recording method and sends it through the remote conversation, addressed to this
        // controller's name.
        return obtainParameterMonitorResult().transform(new RemoteConversationFunc<ParameterMonitorDataModel>() {
            @Override
            protected void apply(ParameterMonitorDataModel result) {
                if (result != null)
                    super.apply(result);
            }

            @Override
            protected void accept(ParameterMonitorDataModel result) {
                String controllerName = VHGAbstractCurveChartTestControllerImpl.this.getControllerName();

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CurveChartTestControllerHandler.Methods.RecordingMethod(result))
                        .withController(controllerName)
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    /**
     * If the socket has no snapshot, the stream completes without emitting anything. If the
     * snapshot has no items, an empty result is emitted with none of the fields below set.
     */
    protected DataModelObservable<ParameterMonitorDataModel> obtainParameterMonitorResult() {
        return DataModelObservable
                .put(emitter -> {
                    VHGParamMonitorInfoEntity infoModel = MonitorWebSocketHelper.get().getParamMonitorInfos();
                    if (infoModel != null) {
                        ParameterMonitorDataModel result = new ParameterMonitorDataModel();
                        List<VHGParamMonitorInfoItemEntity> sourceItems = infoModel.getInfos();
                        if (sourceItems != null && sourceItems.size() > 0) {
                            List<ParameterMonitorInfoItemEntity> resultItems = new ArrayList<>();
                            List<ParameterMonitorInfoItemEntity> paramItems = new ArrayList<>();
                            List<ParameterItemModel> selectedParamItems = getSelectedParamItems();
                            boolean useSelectedItems = selectedParamItems != null && selectedParamItems.size() > 0;
                            // Each source item is kept unchanged in resultItems and also copied
                            // into paramItems with its sid and a value that may have been mapped.
                            for (VHGParamMonitorInfoItemEntity item : sourceItems) {
                                resultItems.add(item);
                                int id = item.sid;
                                String value = item.value;
                                // map raw values of multiple-style parameters to their display content
                                if (useSelectedItems && item.value != null) {
                                    // Only the first selected item whose sid matches is used. If
                                    // that item is multiple-style, the raw value is compared
                                    // case-insensitively with each content value, and the first
                                    // match replaces it with the display text and records a switch
                                    // state from contentEn. Any exception is swallowed, which
                                    // leaves the raw value in place.
                                    try {
                                        for (ParameterItemModel selectedParamItem : selectedParamItems) {
                                            if (id == selectedParamItem.sid) {
                                                if (selectedParamItem.isMultipleStyle() && selectedParamItem.content != null && selectedParamItem.content.size() > 0) {
                                                    for (ContentEntity content : selectedParamItem.content) {
                                                        if (value.equalsIgnoreCase(content.value)) {
                                                            value = content.content;
                                                            boolean isOn = SwitchValueConfig.isOn(content.contentEn);
                                                            result.getSwitchMap().put(id, isOn);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The search stops at the first selected item with a
                                                // matching sid, even when that item is not
                                                // multiple-style.
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                ParameterMonitorInfoItemEntity paramMonitorItem = new ParameterMonitorInfoItemEntity();
                                paramMonitorItem.value = value;
                                paramMonitorItem.sid = id;
                                paramItems.add(paramMonitorItem);
                            }
                            // Subtracting 1 makes the first sample after a reset carry 0: the
                            // counter is 0, nextTime returns 1, and 1 - 1 = 0. The next sample
                            // carries 1.
                            result.setTimeStamp(infoModel.time);
                            result.setTime(nextTime() - 1l);
                            result.setSuccessful(true);
                            result.setSource(resultItems);
                            result.setInfos(paramItems);
                            result.traversalValue();
                        }
                        // The result is emitted whenever a snapshot exists, even when it has no
                        // items.
                        emitter.onNext(result);
                    }
                    emitter.onComplete();
                });
    }

    /**
     * Stops the socket through the shared helper singleton, which also closes the socket used by
     * any other holder of that helper.
     */
    protected void stopMonitorWebSocket() {
        MonitorWebSocketHelper.get().stop();
    }

    /**
     * Returns an empty string until createMonitorCid has run once.
     */
    protected String getMonitorCid() {
        String cid;
        if (paramMonitorCid == null) {
            cid = "";
        } else {
            cid = paramMonitorCid.toString();
        }
        return cid;
    }

    /**
     * delete(3, length) trims the builder back to its "cid" prefix before the current milliseconds
     * are appended. For example, a clock value of 12345 gives "cid12345".
     */
    protected String createMonitorCid() {
        if (paramMonitorCid == null) {
            paramMonitorCid = new StringBuilder("cid");
        } else {
            paramMonitorCid.delete(3, paramMonitorCid.length());
        }
        return paramMonitorCid.append(System.currentTimeMillis()).toString();
    }

    protected void resetTime() {
        time = 0l;
    }

    /**
     * Pre-increment returns the new value, so the first call after resetTime returns 1.
     */
    protected long nextTime() {
        return ++time;
    }

    protected long getTime() {
        return time;
    }
}

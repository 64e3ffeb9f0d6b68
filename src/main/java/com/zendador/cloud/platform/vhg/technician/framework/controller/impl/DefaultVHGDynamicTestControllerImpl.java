/*
 * Runs the dynamic-test side of the technician controller: it loads the test items, lets one be
 * selected and configured, starts and stops parameter monitoring, and relays server notifications
 * and the technician's answers to them. Each public operation wraps either a parent-class stream
 * or a `$service()` API call in a `DataModelObservable`. It then chains a `RemoteConversationFunc`
 * that builds a `DynamicTestControllerHandler` method message for the resulting model and sends it
 * on the remote conversation. All operations read and write the single shared `$model()`, so later
 * steps see the fields that earlier ones set. Configuring a test first opens a notification
 * WebSocket keyed by a fresh cid, and only calls the setting API once that socket connects.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGDynamucTestInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.tools.NotificationWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresDataModel(DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
@Controller(name = "dynamicTestController")
public class DefaultVHGDynamicTestControllerImpl extends VHGAbstractCurveChartTestControllerImpl<DynamicTestDataModel> implements RmiDynamicTestController {
    /**
     * Reused buffer for the current notification cid. It is null until `createNotificationCid`
     * first runs, and it always starts with the three characters "cid".
     */
    private StringBuilder notificationCid;
    /**
     * Receives the start, stop, recording and setting events so that the shared delegate logic
     * runs alongside the VHG-specific API calls; `getDelegate` exposes it.
     */
    protected DefaultDynamicTestControllerDelegate delegate = new DefaultDynamicTestControllerDelegate(this);

    /**
     * Returns the most recently created cid, or an empty string if `createNotificationCid` has
     * never been called.
     */
    protected String getNotificationCid() {return (notificationCid == null) ? "" : notificationCid.toString();}
    /**
     * Builds a new cid each call by keeping the "cid" prefix and appending the current millisecond
     * time. For example, a buffer holding "cid12345" is cut back to "cid" and then becomes "cid"
     * plus the new time. Callers that keep the returned string are unaffected by later calls.
     */
    protected String createNotificationCid() {
        if (notificationCid == null) {
            notificationCid = new StringBuilder("cid");
        } else {
            // Deleting from index 3 drops only the previous timestamp, which keeps the
            // three-character prefix in place.
            notificationCid.delete(3, notificationCid.length());
        }
        return notificationCid.append(System.currentTimeMillis()).toString();
    }

    /**
     * Tags this controller's monitoring as dynamic testing for the parameter-monitor machinery in
     * the parent.
     */
    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.DynamicTesting;
    }

    /**
     * Runs the parent's start flow and feeds a successful result to the delegate. The remote
     * conversation step then sends a StartMethod message that carries the model and requests a
     * response.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> start() {
        return DataModelObservable.put(super.start().get().doOnNext(
                (dataModel)->{
                    // The delegate sees only successful starts, so a failed start leaves its state
                    // unchanged.
                    if (dataModel.isSuccessful()) {
                        delegate.acceptStart(dataModel);
                    }
                }
        )).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DynamicTestControllerHandler.Methods.StartMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

    /**
     * Asks the VHG API to begin monitoring under the current monitor cid, for `monitorSeconds`,
     * passing the caller-built id and name lists as strings.
     */
    @Override
    protected void startMonitor(int monitorSeconds, StringBuilder paramIds, StringBuilder paramNames, ObservableEmitter<DynamicTestDataModel> emitter) {
        $service().put($vhgApi().dynamicTestAction().startMonitor(getMonitorCid(), monitorSeconds, paramIds.toString(), paramNames.toString()))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> swapObject) {
                        // On success the shared model is marked as recording, with no user message
                        // to show.
                        DynamicTestDataModel model = $model();
                        model.setMessageType(DataModel.MessageType.Null);
                        model.setRecording(Boolean.TRUE);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult errorResult) {
                        // The monitor WebSocket is closed before the default error handling runs,
                        // so a failed start does not leave the socket open.
                        stopMonitorWebSocket();
                        super.onErrorResult(errorResult);
                    }
                });
    }


    /**
     * Mirrors `start`: it runs the parent's stop flow, clears the recording flag and notifies the
     * delegate on success, then sends a StopMethod message to the remote side.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> stop() {
        return DataModelObservable.put(super.stop().get().doOnNext(
                            (dataModel)->{
                                if (dataModel.isSuccessful()) {
                                    dataModel.setRecording(Boolean.FALSE);
                                    delegate.acceptStop();
                                }
                            }
                        )).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
                            @Override
                            protected void accept(DynamicTestDataModel dataModel) {
                                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                        .create(new DynamicTestControllerHandler.Methods.StopMethod(dataModel))
                                        .withResponse()
                                        .get();

                                ConversationFactory.ConversationGenerator
                                        .obtainRemote()
                                        .get()
                                        .send(message);
                            }
                        });
    }


    /**
     * Asks the VHG API to end monitoring for the current monitor cid. On success it closes the
     * monitor WebSocket and clears the recording flag.
     */
    @Override
    protected void stopMonitor(ObservableEmitter<DynamicTestDataModel> emitter) {
        $service().put($vhgApi().dynamicTestAction().stopMonitor(getMonitorCid()))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> swapObject) {
                        stopMonitorWebSocket();
                        DynamicTestDataModel dataModel = $model();
                        dataModel.setRecording(false);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // The retry counter lives on the outer controller. With it at 0, network
                        // errors lead to re-requests at counts 0, 1 and 2, which is up to three
                        // extra calls. A fourth network error, or any other error code, takes the
                        // else branch.
                        int code = errorResult.getCode();
                        // Retry on network errors; otherwise treat the stop as done
                        if (DefaultVHGDynamicTestControllerImpl.this.retry < 3 && code == HttpErrorType.NETWORK_ERROR.getErrorCode()) {
                            DefaultVHGDynamicTestControllerImpl.this.retry ++;
                            // The retry reuses the same emitter, so the subscriber still receives
                            // exactly one result from the final outcome.
                            DefaultVHGDynamicTestControllerImpl.this.stopMonitor(this.emitter);
                        } else {
                            // The counter is reset here so that a later stop starts again with its
                            // full retry budget.
                            DefaultVHGDynamicTestControllerImpl.this.retry = 0;
                            stopMonitorWebSocket();
                            DynamicTestDataModel dataModel = $model();
                            dataModel.setRecording(false);
                            // Even after a failure, the stop is reported as successful with
                            // recording off, so the caller treats monitoring as ended.
                            dataModel.setSuccessful(true);
                            this.emitter.onNext(dataModel);
                        }
                    }

                });
    }


    /**
     * Passes each non-null recording model from the parent stream to the delegate; null models
     * pass through without reaching it.
     */
    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
            @Override
            protected void accept(ParameterMonitorDataModel dataModel) {
                if (dataModel != null) {
                    delegate.acceptRecording(dataModel);
                }
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return delegate;
    }

    /**
     * Fetches the available dynamic test items from the VHG API, filters and adjusts them, stores
     * them on the model, and then sends a ReadTestInfoMethod message.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> readTestInfos() {
        // The status is cleared first so that a message left over from an earlier setting call is
        // not shown with the new list.
        $model().setStatus(null);
        return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) {
                $service().put($vhgApi().dynamicTestAction().getTestInfo())
                        .execute(new ResponseResultCallback<ResponseResult<List<VHGDynamucTestInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VHGDynamucTestInfoEntity>> swapObject) {
                                List<VHGDynamucTestInfoEntity> rxdTestInfoEntityList = swapObject.getData();
                                List<DynamicInfoEntity> dynamicInfoEntities = new ArrayList<>();
                                // A null or empty response still produces an empty list, so
                                // `setInfos` always receives a non-null value.
                                if (rxdTestInfoEntityList != null && rxdTestInfoEntityList.size() > 0) {
                                    for (VHGDynamucTestInfoEntity vhgDynamucTestInfoEntity : rxdTestInfoEntityList) {
                                        // Items rejected by `filterTerm` (null entries, or DPF
                                        // items when DPF is handled locally) are left out of the
                                        // list.
                                        if ( filterTerm(vhgDynamucTestInfoEntity)) {continue;}
                                        // Cylinder-deactivation items get their per-cylinder
                                        // parameters built here, using the cylinder count the item
                                        // carries, or a stored fallback when that count is null.
                                        dynamicInfoEntities.add(parseCylinderDeactivation(vhgDynamucTestInfoEntity, vhgDynamucTestInfoEntity.getCylinderNumber()));
                                    }
                                }
                                $model().setInfos(dynamicInfoEntities);
                            }

                        });
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DynamicTestControllerHandler.Methods.ReadTestInfoMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

    /**
     * Selects the test item whose sid matches, using the list stored by `readTestInfos`. On
     * success the item becomes the model's current item; otherwise the model is marked failed and
     * carries a toast message.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer sid) {
        return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) {
                DynamicTestDataModel dataModel = $model();
                DynamicInfoEntity testTerm = null;
                // `getSource()` must return a non-null list, because `isEmpty` is called on it
                // directly.
                List<DynamicInfoEntity> testTermList = dataModel.getSource();
                if (!testTermList.isEmpty()) {
                    for (DynamicInfoEntity entity : testTermList) {
                        // Comparison is by int value. For example, sid 5 against items with sids 3
                        // and 5 stops at the second item. A null sid never matches, so it always
                        // fails.
                        if (sid != null && entity.sid.intValue() == sid.intValue()) {
                            testTerm = entity;
                            break;
                        }
                    }
                }
                dataModel.setStatus(null);
                if (testTerm != null) {
                    dataModel.setSuccessful(Boolean.TRUE);
                    dataModel.setMessage(null);
                    dataModel.setMessageType(DataModel.MessageType.Null);
                    dataModel.setDynamicInfoEntity(testTerm);
                } else {
                    dataModel.setSuccessful(Boolean.FALSE);
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    // The failure text is formatted with `String.valueOf(sid)`, so a null sid
                    // appears as "null" in the message.
                    dataModel.setMessage(getContext().getString(R.string.detection_dynamic_test_tips_no_project, String.valueOf(sid)));
                }
                // The requested id and the match (null when there is none) are recorded whether or
                // not the lookup succeeded.
                dataModel.setSelectedTestTermId(sid);
                dataModel.setSelectedTerm(testTerm);
                emitter.onNext($model());
                emitter.onComplete();
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void apply(DynamicTestDataModel result) {
                DynamicTestDataModel dataModel = new DynamicTestDataModel();
                dataModel.setSelectedTestTermId(result.getSelectedTestTermId());
                dataModel.setSelectedTerm(result.getSelectedTerm());

                dataModel.setResult(result);
                accept(dataModel);
            }

            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DynamicTestControllerHandler.Methods.ChangeTestTermMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

    /**
     * Configures a test item in three steps. `setTest` opens the notification socket and calls the
     * setting API. A SetAndRecordMethod message is then sent. Finally the model is prepared for
     * the curve chart and handed to the delegate.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity entity) {
        return   DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) {
                setTest(entity, emitter);
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DynamicTestControllerHandler.Methods.SetAndRecordMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel dataModel) {

                // The configured item becomes the selected item, so the chart and delegate see the
                // same entry that was sent to the server.
                dataModel.setSelectedTerm(dataModel.getDynamicInfoEntity());

                TestTemplateDataModel templateDataModel = getTestTemplateController().$model();
                dataModel.setTestTemplateModel(templateDataModel);

                // The template controller's current selection decides which parameters are shown
                // and reported.
                List<ParameterItemModel> selectedParamItems = templateDataModel.getSelectedParamItems();

                if (selectedParamItems != null && selectedParamItems.size() > 0) {
                    List<ParameterItemModel> selectedCurveItems = templateDataModel.getSelectedCurveItems();
                    // When no curve items are selected, every parameter still gets its name
                    // selected, but none is marked for the report.
                    boolean isEmpty = selectedCurveItems == null || selectedCurveItems.size() <= 0;

                    for (ParameterItemModel parameterItemModel : selectedParamItems) {
                        parameterItemModel.setNameSelected(true);
                        if (isEmpty) {continue;}
                        for (ParameterItemModel item : selectedCurveItems) {
                            // A parameter is marked for the report only if it equals one of the
                            // selected curve items. The `break` stops the search at the first
                            // match.
                            if (parameterItemModel.equals(item)) {
                                parameterItemModel.setReportSelected(true);
                                break;
                            }
                        }
                    }
                }
                // The chart model receives the selected parameter list as is, which may be null or
                // empty when the template has no selection.
                CurveChartDataModel curveChartDataModel = new CurveChartDataModel();
                curveChartDataModel.setSelectedItems(selectedParamItems);

                dataModel.setCurveChartModel(curveChartDataModel);

                delegate.setting(dataModel);
            }
        });
    }

    /**
     * Starts the notification WebSocket under a newly created cid and sends the setting request
     * only from `onConnected`. The server call therefore uses the same cid the socket was opened
     * with.
     */
    protected void setTest(DynamicInfoEntity entity, ObservableEmitter<DynamicTestDataModel> emitter) {
        final String cid = createNotificationCid();
        NotificationWebSocketHelper.get().start(getContext(), cid, new WsConnectListener() {
            @Override
            public void onConnected() {
                final DynamicTestDataModel model = $model();
                model.setDynamicInfoEntity(entity);
                model.setStatus(null);

                // The values and names are joined with commas in matching order. For example, two
                // parameters with values "1" and "0" and names "A" and "B" give "1,0" and "A,B". A
                // null parameter list sends two empty strings.
                StringBuilder values = new StringBuilder();
                StringBuilder names = new StringBuilder();

                List<DynamicParameterInfoEntity> parameterInfoEntities = entity.dynamicParameterInfos;
                if (parameterInfoEntities != null) {
                    for (DynamicParameterInfoEntity parameterInfoEntity : parameterInfoEntities) {
                        if (values.length() > 0) {
                            values.append(",");
                        }
                        values.append(parameterInfoEntity.value);
                        if (names.length() > 0) {
                            names.append(",");
                        }
                        names.append(parameterInfoEntity.name);
                    }
                }

                $service()
                        .put($vhgApi().dynamicTestAction().setting(cid, entity.sid, entity.name, entity.testPurpose, entity.testConditions, entity.testProcedures, values.toString(), names.toString()))
                        .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<String> swapObject) {
                                model.setMessageType(DataModel.MessageType.Null);
                                String msg = swapObject.getData();
                                // The socket is stopped once the setting call returns, on both the
                                // success and the error path. The status shows the server text, or
                                // a default result string when that text is empty.
                                NotificationWebSocketHelper.get().stop();
                                model.setStatus((TextUtils.isEmpty(msg))? getContext().getString(R.string.result_tips_successful) : msg);
                            }

                            @Override
                            protected void onErrorResult(ErrorResult swapObject) {
                                String msg = swapObject.getMessage();
                                NotificationWebSocketHelper.get().stop();
                                $model().setStatus((TextUtils.isEmpty(msg))? getContext().getString(R.string.result_tips_failure) : msg);
                                super.onErrorResult(swapObject);
                            }
                        });
            }

            @Override
            public void onDisconnect() {
                setTestFailure(emitter);
                NotificationWebSocketHelper.get().superStop();
            }
        });
    }

    /**
     * Reports a network error to the subscriber as an alert on a failed model, and completes the
     * stream so no further result is expected.
     */
    protected void setTestFailure(ObservableEmitter<DynamicTestDataModel> emitter) {
        DynamicTestDataModel dataModel = $model();
        dataModel.setMessage(getContext().getString(R.string.server_code_message_network_error));
        dataModel.setMessageAlert(true);
        dataModel.setSuccessful(false);

        emitter.onNext(dataModel);
        emitter.onComplete();
    }


    /**
     * Reads the latest notification held by the WebSocket helper and copies it into an
     * `UpdateProgressInfoEntity` on the model. The remote side then receives a trimmed model
     * carrying the status code and progress.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> getNotification() {
        return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) {
                VHGNotificationEntity notificationEntity = NotificationWebSocketHelper.get().getNotificationInfos();
                // Nothing is emitted when there is no notification or its status code is 0. A
                // subscriber then receives no model from this call.
                if (notificationEntity != null && notificationEntity.statusCode != 0) {
                    DynamicTestDataModel dataModel = $model();
                    dataModel.setStatusCode(notificationEntity.statusCode);
                    UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
                    progress.statusCode = notificationEntity.statusCode;
                    progress.message = notificationEntity.message;
                    progress.total = notificationEntity.total;
                    progress.position = notificationEntity.position;
                    progress.dialogConfig = notificationEntity.dialogConfig;
                    progress.positiveText = notificationEntity.positiveText;
                    progress.negativeText = notificationEntity.negativeText;
                    dataModel.setProgress(progress);
                    emitter.onNext(dataModel);
                }
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void apply(DynamicTestDataModel result) {
                DynamicTestDataModel dataModel = new DynamicTestDataModel();
                dataModel.setStatusCode(result.getStatusCode());
                dataModel.setProgress(result.getProgress());
                dataModel.setResult(result);
                accept(dataModel);
            }

            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DynamicTestControllerHandler.Methods.SendNotificationMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

    /**
     * Posts the technician's response to a notification (an action code and optional input text)
     * to the VHG API. The dismiss flag is stored first so that the remote message built later can
     * carry it.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> setNotificationCallback(int action, String input, boolean isDismissNotification) {
        $model().setDismissNotification(isDismissNotification);
        return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) {
                $service()
                        .put($vhgApi().dynamicTestAction().setNotificationCallback(action, input))
                        .execute(new ResponseResultCallback<ResponseResult<VHGNotificationEntity>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<VHGNotificationEntity> swapObject) {
                                Log.i("NotificationLog", "setNotificationCallback ==> " + GsonConvertFactory.getInstance().toJson(swapObject));

                                VHGNotificationEntity notificationEntity = swapObject.getData();
                                // Success here means the response carries no notification data.
                                // Any returned entity marks the result as failed and raises an
                                // alert.
                                boolean succeeded = notificationEntity == null;
                                DynamicTestDataModel dataModel = $model();
                                dataModel.setMessageAlert(!succeeded);
                                dataModel.setSuccessful(succeeded);
                                // The server message is used when present; otherwise a default
                                // success or failure string is chosen from the same `succeeded`
                                // flag.
                                dataModel.setMessage(Check.isEmpty(swapObject.getMsg())? getContext().getString(succeeded? R.string.result_tips_successful : R.string.result_tips_failure) : swapObject.getMsg());
                            }
                        });
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void apply(DynamicTestDataModel result) {
                DynamicTestDataModel dataModel = new DynamicTestDataModel();
                dataModel.setDismissNotification(result.isDismissNotification());
                dataModel.setStatusCode(result.getStatusCode());
                dataModel.setResult(result);
                accept(dataModel);
            }

            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }



    /**
     * Returns true for entries to drop from the test list. Null entries are always dropped.
     * Entries classified "dpf" are dropped only when `needFilterDpf` is true; all other entries
     * are kept.
     */
    public boolean filterTerm(DynamicInfoEntity entity) {
        if (entity == null) {return true;}
        if (needFilterDpf() && "dpf".equals(entity.classify)) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the "rxd/diagnosis/dpf" module in the client configuration and returns its
     * local-support flag. It returns false when the module map or that entry is missing.
     */
    public boolean needFilterDpf() {
        Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
        if (moduleMap != null) {
            RXDModule rxdModule = moduleMap.get("rxd/diagnosis/dpf");
            if (rxdModule != null) {
                return rxdModule.isSupportLocal();
            }
        }
        return false;
    }

    /**
     * For a cylinder-deactivation item, replaces its parameter list with one entry per cylinder
     * and returns the same object. Other items, null items, and counts that are null or not
     * positive are returned unchanged.
     */
    public DynamicInfoEntity parseCylinderDeactivation(DynamicInfoEntity dynamicInfo, Integer cylinderNumber) {
        if (dynamicInfo != null && DynamicTestType.parseDynamicInfoEntity(dynamicInfo) == DynamicTestType.CylinderDeactivation) {
            if (cylinderNumber == null) {
                // When the item has no cylinder count, the count comes from the stored target ECU
                // info instead.
                cylinderNumber = PreferenceSettings
                        .getInstance()
                        .obtainTargetInfo(DiagnoseEcuInfoCompat.class)
                        .getCylinderNumber();
            }
            if (cylinderNumber != null && cylinderNumber > 0) {
                List<DynamicParameterInfoEntity> infoEntityList = new ArrayList<>();
                // Builds one parameter per cylinder, numbered from 1. For example, a count of 4
                // gives sids 1 to 4, each with a label made from "#" and its sid plus a fixed
                // suffix, and a value range from "0" to "1".
                for (int i = 0; i < cylinderNumber; i++) {
                    DynamicParameterInfoEntity infoEntity = new DynamicParameterInfoEntity();
                    infoEntity.sid = i + 1;
                    infoEntity.name = "#" + infoEntity.sid + "缸";
                    infoEntity.minValue = "0";
                    infoEntity.maxValue = "1";

                    // Each cylinder gets two choices: the first maps to value "1" and the second
                    // to value "0", which matches the 0 to 1 range set above.
                    List<ContentEntity> contentList = new ArrayList<>();
                    ContentEntity stopContent = new ContentEntity();
                    stopContent.content = "停缸";
                    stopContent.value = "1";
                    contentList.add(stopContent);

                    ContentEntity recoverContent = new ContentEntity();
                    recoverContent.content = "恢复";
                    recoverContent.value = "0";
                    contentList.add(recoverContent);

                    infoEntity.content = contentList;
                    infoEntityList.add(infoEntity);
                }
                // Any existing parameter list is replaced rather than merged.
                dynamicInfo.dynamicParameterInfos = infoEntityList;
            }
        }
        return dynamicInfo;
    }

}

/*
 * Runs a dynamic test on the connected box and sends each step to a remote peer. Each public
 * operation wraps work on the shared DynamicTestDataModel from $model() in a DataModelObservable.
 * A box call fills that model. A RemoteConversationFunc step sends a matching
 * DynamicTestControllerHandler method as a remote message that expects a response. A
 * SupportDataModelFunc or doOnNext step passes results to the delegate. Test items are read and
 * filtered into the model, picked by id from the model's source list, and set up with setting,
 * which also builds the curve chart selection from the test template controller's chosen items.
 * Box notifications become progress entities and are answered through setNotificationCallback.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.functions.DynamicTestInfoFunc;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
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
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Declares DynamicTestDataModel as its data model and DynamicTest as its power.
 * AbstractCurveChartTestControllerImpl supplies the base start, stop and recording flows that this
 * class extends.
 */
@RequiresDataModel(DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
@Controller(name = "dynamicTestController")
public class DefaultDynamicTestControllerImpl
        extends AbstractCurveChartTestControllerImpl<DynamicTestDataModel>
        implements RmiDynamicTestController {

    /**
     * One delegate per controller, built with this controller and returned by getDelegate. start,
     * stop, recording and setting pass their results to it.
     */
    protected DefaultDynamicTestControllerDelegate delegate;

    public DefaultDynamicTestControllerImpl() {
        super();
        // The delegate is created only after super() returns, so while the base constructor runs
        // this field is still null.
        delegate = new DefaultDynamicTestControllerDelegate(this);
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        // The parameter monitor type for this controller is always DynamicTesting.
        return ParameterMonitorType.DynamicTesting;
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> start() {
        // get() unwraps the base observable so that doOnNext can be added, and put wraps it again
        // so the remote step can follow. acceptStart runs only for successful models, so a failed
        // start never reaches the delegate.
        return DataModelObservable.put(super.start().get()
                        .doOnNext(dataModel -> {
                            if(dataModel.isSuccessful()){
                                delegate.acceptStart(dataModel);
                            }
                        }))
                .transform(new RemoteConversationFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel dataModel) {
                        // The StartMethod is built from the same model that went through the
                        // doOnNext step.
                        final DynamicTestControllerHandler.Methods.StartMethod method = new DynamicTestControllerHandler.Methods.StartMethod(dataModel);
                        final RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> stop() {
        // The remote stop step comes before delegate.acceptStop in the chain. acceptStop is given
        // no model.
        return super.stop().transform(new RemoteConversationFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel dataModel) {
                        final DynamicTestControllerHandler.Methods.StopMethod method = new DynamicTestControllerHandler.Methods.StopMethod(dataModel);
                        final RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel dataModel) {
                        delegate.acceptStop();
                    }
                });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // Every model emitted by the base recording flow is then passed to
        // delegate.acceptRecording.
        return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
            @Override
            protected void accept(ParameterMonitorDataModel parameterMonitorDataModel) {
                delegate.acceptRecording(parameterMonitorDataModel);
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return delegate;
    }


    @Override
    public DataModelObservable<DynamicTestDataModel> readTestInfos() {
        // Status is cleared when the method is called, not on subscription, so an old status is
        // gone even if the result is never subscribed to.
        $model().setStatus(null);
        ObservableOnSubscribe<DynamicTestDataModel> onSubscribe = emitter -> {
            // The raw box reply is mapped by DynamicTestInfoFunc into a DynamicTestInfoJsonResult
            // before the consumer sees it.
            $carbox().getDynamicTestAction().readDynamicTestInfo().transform(result -> result
                    .map(new DynamicTestInfoFunc())).execute(new DefaultCarBoxResultConsumer<DynamicTestInfoJsonResult>(emitter) {
                @Override
                public void onSuccessful(DynamicTestInfoJsonResult jsonResult) {
                    // The base consumer handles the result first. The filtered list is written
                    // into the shared model only afterwards.
                    super.onSuccessful(jsonResult);
                    DynamicTestDataModel dataModel = $model();
                    List<DynamicInfoEntity> sources = new ArrayList<>();
                    List<DynamicInfoEntity> infos = jsonResult.infos;
                    // A null or empty infos list stores an empty list, never null. Example: infos
                    // [null, classify "dpf", classify "oil"] with DPF filtering on keeps only the
                    // "oil" entry. With filtering off it keeps both non-null entries.
                    if(infos != null && infos.size() > 0){
                        for (DynamicInfoEntity term: infos) {
                            if(filterTerm(term)){
                                continue;
                            }
                            sources.add(term);
                        }
                    }
                    dataModel.setInfos(sources);
                }
            });
        };
        // Unlike changeTestTerm and the notification methods, apply is not overridden here.
        return DataModelObservable.put(onSubscribe).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                final DynamicTestControllerHandler.Methods.ReadTestInfoMethod readTestInfoMethod = new DynamicTestControllerHandler.Methods.ReadTestInfoMethod(dataModel);
                final RemoteMessage requestObject = ConversationFactory.RemoteMessageGenerator
                        .create(readTestInfoMethod).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestObject);
            }
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer dynamicId) {
        ObservableOnSubscribe<DynamicTestDataModel> onSubscribe = new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
                DynamicTestDataModel dataModel = $model();
                //查找编号对应的测试项数据
                DynamicInfoEntity selectInfoEntity = null;
                // The first entry whose sid equals dynamicId wins. A null dynamicId matches
                // nothing and so takes the failure branch.
                for(DynamicInfoEntity entity : dataModel.getSource()) {
                    if (dynamicId != null && dynamicId.equals(entity.sid)) {
                        selectInfoEntity = entity;
                        break;
                    }
                }
                dataModel.setStatus(null);
                // On a match, old results are cleared before the new entity is set. On no match, a
                // toast names the id: 12 gives "12", and null gives "null".
                if (selectInfoEntity != null) {
                    dataModel.clearResult();
                    dataModel.setSuccessful(true);
                    dataModel.setDynamicInfoEntity(selectInfoEntity);
                } else {
                    dataModel.setSuccessful(false);
                    dataModel.setMessage(getContext().getString(R.string.detection_dynamic_test_tips_no_project, String.valueOf(dynamicId)));
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                }
                // Both branches write these fields. After a failed lookup, selectedTerm is null
                // while selectedTestTermId keeps the requested id.
                dataModel.setSelectedTestTermId(dynamicId);
                dataModel.setSelectedTerm(selectInfoEntity);
                // Exactly one value is emitted, and this subscribe does not call onComplete.
                emitter.onNext(dataModel);
            }
        };
        return DataModelObservable.put(onSubscribe).transform(new RemoteConversationFunc<DynamicTestDataModel>() {

            @Override
            protected void apply(DynamicTestDataModel dataModel) {
                // The remote peer gets a fresh model holding only the selected id and term, with
                // the shared model attached through setResult, rather than the shared model
                // itself.
                DynamicTestDataModel copy = new DynamicTestDataModel();
                copy.setSelectedTestTermId(dataModel.getSelectedTestTermId());
                copy.setSelectedTerm(dataModel.getSelectedTerm());
                copy.setResult(dataModel);
                accept(copy);
            }

            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                final DynamicTestControllerHandler.Methods.ChangeTestTermMethod method = new DynamicTestControllerHandler.Methods.ChangeTestTermMethod(dataModel);
                final RemoteMessage requestObject = ConversationFactory.RemoteMessageGenerator
                        .create(method).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestObject);
            }
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity entity){
        // The entity and the cleared status are written to the shared model when the method is
        // called, before any subscription. The same entity object is the one passed to the box.
        final DynamicTestDataModel dataModel = $model();
        dataModel.setDynamicInfoEntity(entity);
        dataModel.setStatus(null);
        ObservableOnSubscribe<DynamicTestDataModel> onSubscribe = new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
                $carbox().getDynamicTestAction().setTest(entity).execute(new DefaultCarBoxResultConsumer<DynamicSetTestInfoJsonResult>(emitter) {
                    @Override
                    public void accept(DynamicSetTestInfoJsonResult jsonResult) {
                        // When Check.isEmpty judges the box message empty, it is replaced by
                        // localized success or failure text chosen by enOK.
                        if(Check.isEmpty(jsonResult.message)) {
                            jsonResult.message = jsonResult.enOK ? getContext().getResources().getString(R.string.result_tips_successful)
                                    : getContext().getResources().getString(R.string.result_tips_failure) ;

                        }
                        // Status is set before super.accept, so it is already on the model when
                        // the base consumer handles the result.
                        $model().setStatus(jsonResult.message);
                        super.accept(jsonResult);
                    }
                });
            }
        };
        return DataModelObservable.put(onSubscribe)
                .transform(new RemoteConversationFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel dataModel) {
                        // The remote SetAndRecordMethod is sent before the local follow-up step
                        // below.
                        final DynamicTestControllerHandler.Methods.SetAndRecordMethod method = new DynamicTestControllerHandler.Methods.SetAndRecordMethod(dataModel);
                        final RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel dataModel) {
                        // The selected term follows the entity stored when setting was called.
                        dataModel.setSelectedTerm(dataModel.getDynamicInfoEntity());
                        // This uses whatever the test template controller's model currently holds.
                        // If it has no selected parameter items, the loop below is skipped and the
                        // chart gets that same null or empty list.
                        TestTemplateDataModel model = getTestTemplateController().$model();
                        dataModel.setTestTemplateModel(model);
                        //参数/报表都是从测试模板的选中项获取
                        List<ParameterItemModel> parameterItemModels = model.getSelectedParamItems();
                        List<ParameterItemModel> reportItemModels = model.getSelectedCurveItems();
                        // Every parameter item gets its name selected, and an item also gets its
                        // report selected when it equals some curve item. Example: params [A, B]
                        // and curves [B] give A name only, and B name plus report.
                        if (parameterItemModels != null && parameterItemModels.size() > 0) {
                            boolean hasReports = reportItemModels != null && reportItemModels.size() > 0;
                            for (ParameterItemModel parameterItem : parameterItemModels) {
                                parameterItem.setNameSelected(true);//设置动态测试时参数监控项默认选中
                                if (hasReports) {
                                    for (ParameterItemModel reportItem : reportItemModels) {//遍历参数项和报表项，判断报表是否被选中
                                        if (parameterItem.equals(reportItem)) {
                                            parameterItem.setReportSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The chart's selected items are the same list object taken from the
                        // template model, so later changes to one are seen by both.
                        CurveChartDataModel curveChartModel = new CurveChartDataModel();
                        curveChartModel.setSelectedItems(parameterItemModels);
                        dataModel.setCurveChartModel(curveChartModel);
                        // The delegate receives the fully prepared model last, after the curve
                        // chart and template model are attached.
                        delegate.setting(dataModel);
                    }
                });
    }

    /**
     * Returns true when the entry should be dropped. Null entries are always dropped. Entries
     * whose classify is exactly "dpf" are dropped only when needFilterDpf is true. The
     * constant-first equals also handles a null classify.
     */
    public boolean filterTerm(DynamicInfoEntity entity){
        if(entity == null){
            return true;
        }

        if(needFilterDpf()){
            if("dpf".equals(entity.classify)){
                return true;
            }
        }

        return false;
    }
    /**
     * Returns true only when the module map exists, contains "rxd/diagnosis/dpf", and that module
     * reports local support. Any missing step gives false, which keeps DPF items. The config is
     * read on every call, so readTestInfos reads it once per entry.
     */
    public boolean needFilterDpf(){
        Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
        if(moduleMap != null){
            RXDModule dpfModule = moduleMap.get("rxd/diagnosis/dpf");
            if(dpfModule != null){
                return dpfModule.isSupportLocal();
            }
        }

        return false;
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> getNotification() {
        ObservableOnSubscribe<DynamicTestDataModel> onSubscribe =  emitter -> {
            // A plain lambda consumer is used here instead of DefaultCarBoxResultConsumer, so all
            // emitting is done by hand below.
            $carbox().getAssistantAction().getNotification()
                    .execute(jsonResult -> {
                        Log.i("NotificationLog", "getNotification ==> " + GsonConvertFactory.getInstance().toJson(jsonResult));
                        // A status code of 0 returns without calling onNext or onComplete, so
                        // subscribers get nothing from this call.
                        if (jsonResult.statusCode == 0) {
                            return;
                        }
                        final DynamicTestDataModel dataModel = $model();
                        // A nonzero reply is copied field by field into a new progress entity and
                        // stored with its status code on the shared model. Then exactly one value
                        // is emitted and the stream completes.
                        dataModel.setStatusCode(jsonResult.statusCode);
                        UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
                        progress.statusCode = jsonResult.statusCode;
                        progress.message = jsonResult.message;
                        progress.total = jsonResult.total;
                        progress.position = jsonResult.position;
                        progress.dialogConfig = jsonResult.dialogConfig;
                        progress.positiveText = jsonResult.positiveText;
                        progress.negativeText = jsonResult.negativeText;
                        dataModel.setProgress(progress);
                        emitter.onNext(dataModel);
                        emitter.onComplete();
                    });
        };
        return DataModelObservable.put(onSubscribe)
                .transform(new RemoteConversationFunc<DynamicTestDataModel>() {

                    @Override
                    protected void apply(DynamicTestDataModel dataModel) {
                        // The remote peer gets a copy holding only the status code and progress,
                        // with the full model attached as the result.
                        DynamicTestDataModel copy = new DynamicTestDataModel();
                        copy.setStatusCode(dataModel.getStatusCode());
                        copy.setProgress(dataModel.getProgress());
                        copy.setResult(dataModel);
                        accept(copy);
                    }

                    @Override
                    protected void accept(DynamicTestDataModel dataModel) {
                        final DynamicTestControllerHandler.Methods.SendNotificationMethod method = new DynamicTestControllerHandler.Methods.SendNotificationMethod(dataModel);
                        final RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> setNotificationCallback(int action, String input, boolean isDismissNotification) {
        // The dismiss flag is stored when the method is called, so the apply step below copies the
        // value passed here.
        $model().setDismissNotification(isDismissNotification);
        ObservableOnSubscribe<DynamicTestDataModel> onSubscribe =  emitter -> {
            // action and input are passed unchanged to the box. DefaultCarBoxResultConsumer emits
            // the outcome, and the onSuccessful override only adds logging after the base
            // handling.
            $carbox().getAssistantAction().notificationCallback(action, input)
                    .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter){
                        @Override
                        public void onSuccessful(JsonResult jsonResult) {
                            super.onSuccessful(jsonResult);
                            Log.i("NotificationLog", "setNotificationCallback ==> " + GsonConvertFactory.getInstance().toJson(jsonResult));
                        }
                    });
        };
        return DataModelObservable.put(onSubscribe)
                .transform(new RemoteConversationFunc<DynamicTestDataModel>() {

                    @Override
                    protected void apply(DynamicTestDataModel dataModel) {
                        // The status code copied here is whatever was last stored on the shared
                        // model, for example by getNotification, because this method does not set
                        // it.
                        DynamicTestDataModel copy = new DynamicTestDataModel();
                        copy.setDismissNotification(dataModel.isDismissNotification());
                        copy.setStatusCode(dataModel.getStatusCode());
                        copy.setResult(dataModel);
                        accept(copy);
                    }

                    @Override
                    protected void accept(DynamicTestDataModel dataModel) {
                        // The remote peer receives SendNotificationCallbackMethod as a message
                        // that expects a response, in the same way as the other operations.
                        final DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod method = new DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod(dataModel);
                        final RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }
}

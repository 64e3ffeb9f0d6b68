/*
 * Reads parameters of the requested classify for a curve-chart test and mirrors each start and
 * stop to the remote conversation. startRead fetches the full parameter list and keeps entries
 * whose classify string contains the requested one. It stores them in both the test template's
 * selected items and the model, then starts monitoring with them; an empty selection ends with a
 * failure message instead. startRead and stopRead each wrap every emitted model in a fresh
 * ParamDataModel and send it as a remote message tagged with this controller's name.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.VHGAbstractCurveChartTestControllerImpl;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamController;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamControllerHandler;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.ICarBatteryParamFunction;

import io.reactivex.ObservableEmitter;

import java.util.List;

@RequiresDataModel(ParamDataModel.class)
public class VHGCarBatteryParamControllerImpl extends VHGAbstractCurveChartTestControllerImpl<ParamDataModel> implements CarBatteryParamController {

    @Override
    public ControllerDelegate getDelegate() {
        return null;
    }

    @Override
    public DataModelObservable<ParamDataModel> startRead(String classify) {
        // Classify is stored and old items are dropped right away, before the observable runs, so
        // the callback later filters against this value read back from the model.
        $model().setClassify(classify).setParameterItems(null);
        return DataModelObservable.put((ObservableEmitter<ParamDataModel> emitter) -> $service()
                .put($vhgApi().paramInfoAction().getParamInfo())
                .execute(new ResponseResultCallback<ResponseResult<List<VHGParamInfoEntity>>>(emitter) {
                    // All response handling lives in onSuccess; onSuccessResult is overridden with
                    // an empty body.
                    @Override
                    public void onSuccess(ResponseResult<List<VHGParamInfoEntity>> result) {
                        List<VHGParamInfoEntity> paramInfos = result.getData();
                        ParamDataModel dataModel = $model();
                        List selectedParamItems = getTestTemplateController().$model()
                                .getSelectedParamItems();
                        // This is the template controller's own list, cleared and refilled in
                        // place. The template and this model therefore end up referring to the
                        // same list object.
                        selectedParamItems.clear();
                        if (paramInfos != null && paramInfos.size() > 0) {
                            String modelClassify = dataModel.getClassify();
                            //按分类筛选参数项
                            for (VHGParamInfoEntity paramInfo : paramInfos) {
                                String paramClassify = paramInfo.classify;
                                // Matching is by substring, and entries with a null classify are
                                // skipped. For example, a requested classify of "BAT" keeps an
                                // entry whose classify is "BAT,ENG".
                                if (paramClassify != null && paramClassify.contains(modelClassify)) {
                                    paramInfo.buildDisplayName();
                                    selectedParamItems.add(paramInfo);
                                }
                            }
                        }
                        dataModel.setParameterItems(selectedParamItems);
                        // When nothing matches, the type name in the message is chosen by
                        // comparing the requested classify with BATTERY_PARAM's type. The model is
                        // marked failed with an alert and emitted once, and monitoring is never
                        // started.
                        if (selectedParamItems.size() == 0) {
                            String typeName = ICarBatteryParamFunction.Classify.BATTERY_PARAM.getType().equals(classify)
                                    ? "\u84c4\u7535\u6c60" : "\u53d1\u52a8\u673a";
                            dataModel.setMessage(getContext().getString(R.string.detection_unsupported_tips, typeName));
                            dataModel.setMessageAlert(true);
                            dataModel.setSuccessful(false);
                            emitter.onNext(dataModel);
                            return;
                        }
                        // Each model that start delivers is passed straight on to this emitter.
                        start(selectedParamItems).execute((ExecuteConsumer<ParamDataModel>) emitter::onNext);
                    }

                    @Override
                    protected void onSuccessResult(ResponseResult<List<VHGParamInfoEntity>> result) {
                    }
                }))
                .transform(new RemoteConversationFunc<ParamDataModel>() {
                    @Override
                    protected void apply(ParamDataModel dataModel) {
                        // The remote copy carries the items, classify and recording flag, with the
                        // emitted model attached as its result.
                        ParamDataModel resultModel = new ParamDataModel();
                        resultModel
                                .setParameterItems(dataModel.getParameterItems())
                                .setClassify(dataModel.getClassify())
                                .setRecording(dataModel.getRecording());
                        resultModel.setResult(dataModel);
                        accept(resultModel);
                    }

                    @Override
                    protected void accept(ParamDataModel resultModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new CarBatteryParamControllerHandler.Methods.StartReadMethod(resultModel))
                                .withController(VHGCarBatteryParamControllerImpl.this.getControllerName())
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.GeneralMonitoring;
    }

    @Override
    public DataModelObservable<ParamDataModel> stopRead() {
        // Unlike startRead, the stop message carries only the recording flag besides the wrapped
        // result.
        return stop().transform(new RemoteConversationFunc<ParamDataModel>() {
            @Override
            protected void apply(ParamDataModel dataModel) {
                ParamDataModel resultModel = new ParamDataModel();
                resultModel
                        .setRecording(dataModel.getRecording());
                resultModel.setResult(dataModel);
                accept(resultModel);
            }

            @Override
            protected void accept(ParamDataModel resultModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CarBatteryParamControllerHandler.Methods.StopReadMethod(resultModel))
                        .withController(VHGCarBatteryParamControllerImpl.this.getControllerName())
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public String getControllerName() {
        // Both remote transforms attach this value through withController, so every start and stop
        // message is tagged with it.
        return "carBatteryParamController";
    }
}

/*
 * Runs an annual-inspection check over a list of ECUs and fills an AnnualSurveyReportDataModel
 * with what it reads. check() connects to each ECU in turn through the car box, reads its basic
 * info, its trouble codes for each DTC type and its ready-state entries, then disconnects it. A
 * subscriber turns each per-ECU result into DTC summaries, unfinished ready-state items, an item
 * result and possibly a VIN. Progress events go to a shared PublishSubject that
 * subjectCheckStatus() exposes and, in remote mode, forwards as remote messages. The model is
 * emitted once: marked successful on completion, or failed with a message on the first error.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcSummary;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.core.tools.OBDUntil;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.Objects;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * <p>描述：年检 检测 控制器实现类</p>
 *
 */

@RequiresDataModel(AnnualSurveyReportDataModel.class)
@Controller(name = "annualSurveyCheckController")
public class DefaultAnnualSurveyCheckControllerImpl extends AbstractDetectionController<AnnualSurveyReportDataModel> implements RmiAnnualSurveyCheckController {

    /**
     * 检测结果事件
     */
    protected PublishSubject<IDefaultAnnualSurveyCheckFunction.CheckEvent> eventBus = PublishSubject.create();
    /**
     * 数据流管理
     */
    protected Subscription                          subscription;

    /**
     * The returned observable emits the model once, from either onComplete or onError of the inner
     * pipeline; the remote transform below is applied to that emission.
     */
    @Override
    public DataModelObservable<AnnualSurveyReportDataModel> check() {
        return DataModelObservable.<AnnualSurveyReportDataModel>put(emitter -> {
            AnnualSurveyReportDataModel model = $model();
            // Lists are cleared, not replaced, so a repeated check starts from empty results while
            // the model object stays the same; null lists are skipped, but the VIN is not reset
            // here.
            if (model.getItemCheckResultList() != null) model.getItemCheckResultList().clear();
            if (model.getEcuList() != null) model.getEcuList().clear();
            if (model.getDtcList() != null) model.getDtcList().clear();
            if (model.getReadyStateItemList() != null) model.getReadyStateItemList().clear();

            // Step#1.连接ECU
            Flowable<Flowable<AnnualSurveyEcuItemCheckResult>> ecuFlowable = CommonUtils.getClientMode() == ClientFunctionMode.Assembly
                    ? Flowable.fromIterable($model().getAssemblyEcuList())
                    .map(ecu -> Flowable.defer(() -> $carbox().getEcuAction()
                            .connectSearchEcu(ecu)
                            .get()
                            .toFlowable(BackpressureStrategy.ERROR)
                            .map(result -> {
                                // A failed connect becomes an IOException, which ends the whole
                                // concatMap chain, so the remaining ECUs are never tried and the
                                // subscriber's onError runs.
                                if (!result.enOK) {
                                    throw new IOException(result.message);
                                }

                                AnnualSurveyEcuItemCheckResult checkResult = new AnnualSurveyEcuItemCheckResult();
                                // Each ECU gets its own result object, which the later steps fill
                                // in place and pass along.
                                checkResult.setCreateTime(System.currentTimeMillis());

                                EcuSummary ecuSummary = new EcuSummary();
                                ecuSummary.setModel(ecu.ecuModel);
                                ecuSummary.setName(ecu.ecuName);
                                ecuSummary.setType(ecu.ecuStyle);
                                ecuSummary.setDtcTypes(ecu.dtcStyle);

                                checkResult.setEcu(ecuSummary);

                                return checkResult;
                            })))
                    : Flowable.fromIterable($model().getVehicleEcuList())
                    .map(ecu -> Flowable.defer(() -> $carbox().getEcuAction()
                            .connectSearchEcu(ecu.protocols.get(0))
                            .get()
                            .toFlowable(BackpressureStrategy.ERROR)
                            .map(result -> {
                                if (!result.enOK) {
                                    throw new IOException(result.message);
                                }

                                AnnualSurveyEcuItemCheckResult checkResult = new AnnualSurveyEcuItemCheckResult();
                                checkResult.setCreateTime(System.currentTimeMillis());

                                EcuSummary ecuSummary = new EcuSummary();
                                ecuSummary.setModel(ecu.ecuModel);
                                // For vehicle ECUs the model string fills both model and name,
                                // while assembly ECUs above use a separate name field.
                                ecuSummary.setName(ecu.ecuModel);
                                ecuSummary.setType(ecu.assemblyStyle);
                                ecuSummary.setDtcTypes(ecu.protocols.get(0).dtcStyle);

                                checkResult.setEcu(ecuSummary);

                                return checkResult;
                            })));

            // concatMap subscribes to one ECU's deferred stream at a time, so a connect call is
            // made only after the previous ECU has finished and been disconnected.
            ecuFlowable.concatMap(ecuConnect -> ecuConnect
                    .doOnNext(checkResult -> eventBus.onNext(
                            new IDefaultAnnualSurveyCheckFunction.CheckEvent(
                                    0,
                                    checkResult.getEcu().getModel(),
                                    checkResult.getEcu().getName(),
                                    Objects.toString(checkResult.getEcu().getType(), null)
                            )
                    ))
                    // Step#2.读取ECU基本信息
                    .flatMap(ecuCheckResult -> $carbox().getBasicInfoAction()
                            .readBasicInfo()
                            .get()
                            .toFlowable(BackpressureStrategy.ERROR)
                            .doOnNext(result -> {
                                if (!result.enOK) {
                                    throw new IOException(result.message);
                                }

                                // A null info list is replaced by an empty one so the VIN loop in
                                // onNext can iterate without a null check.
                                ecuCheckResult.setBasicInfo(result.infos == null ? new ArrayList<>() : result.infos);
                            })
                            .doOnNext(result -> eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_BASIC_INFO_CHECKED))
                            .map(result -> ecuCheckResult))
                    // Step#3.读取ECU DTC 数据
                    .flatMap(ecuCheckResult -> Flowable.just(ecuCheckResult.getEcu().getDtcTypes())
                            .map(DtcOperationHelper::getReadDtcTypes)
                            .doOnNext(list -> CarBoxDataHolder.getInstance().setEcuReadDtcTypes(list))
                            .flatMap(Flowable::fromIterable)
                            .flatMap(dtcType -> $carbox().getDtcInfoAction().readDtc(dtcType).get().toFlowable(BackpressureStrategy.ERROR).map(result -> {
                                // Each DTC type read yields a one-entry map keyed by that type;
                                // toList waits for all types, and the loop below merges them into
                                // one map, a later entry overwriting an earlier one with the same
                                // type.
                                Map<DtcType, List<DtcInfoEntity>> maps = new HashMap<>();
                                maps.put(dtcType, result.infos == null ? new ArrayList<>() : result.infos);
                                return maps;
                            })).toList().toFlowable().doOnNext(list -> {
                                Map<DtcType, List<DtcInfoEntity>> maps = new HashMap<>();
                                for (Map<DtcType, List<DtcInfoEntity>> map : list) maps.putAll(map);
                                ecuCheckResult.setDtcInfoMap(maps);
                            }).doOnNext(list -> eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_DTC_CHECKED)).map(list -> ecuCheckResult))
                    // Step#4.读取就绪状态
                    .flatMap(new Function<AnnualSurveyEcuItemCheckResult, Publisher<? extends AnnualSurveyEcuItemCheckResult>>() {
                        @Override
                        public Publisher<? extends AnnualSurveyEcuItemCheckResult> apply(AnnualSurveyEcuItemCheckResult ecuCheckResult) throws Exception {
                            // Fuel type 0 selects the "ReadyState_DS" classification; every other
                            // value selects "ReadyState_GS".
                            String classify = $model().getFuelType() == 0 ? "ReadyState_DS" : "ReadyState_GS";
                            return $carbox().getIniInfoAction().readIniInfoByClassify(classify).get().toFlowable(BackpressureStrategy.ERROR)
                                    .doOnNext(result -> {
                                        if (!result.enOK) {
                                            throw new IOException(result.message);
                                        }

                                        // As with basic info, a null list becomes empty so the
                                        // ready-state loop in onNext always has something to
                                        // iterate.
                                        ecuCheckResult.setReadyStateList(result.infos == null ? new ArrayList<>() : result.infos);
                                    })
                                    .doOnNext(result -> eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_READY_STATE_CHECKED))
                                    .map(result -> ecuCheckResult);
                        }
                    })
                    .doOnNext(itemCheckResult -> $carbox().getEcuAction().disconnectEcu().execute()))
                    .doOnError(throwable -> $carbox().getEcuAction().disconnectEcu().execute())
                    .subscribe(new FlowableSubscriber<AnnualSurveyEcuItemCheckResult>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                // Requesting one item at a time keeps the upstream from delivering more ECU
                // results than onNext has asked for.
                subscription.request(1);
                DefaultAnnualSurveyCheckControllerImpl.this.subscription = subscription;
            }

            @Override
            public void onNext(AnnualSurveyEcuItemCheckResult result) {
                // The next result is requested before this one is processed; the rest of onNext
                // only appends to the model.
                subscription.request(1);
                List<DtcSummary> dtcList = new ArrayList<DtcSummary>();
                // Every code of every DTC type is flattened into one summary list, keeping only
                // code and content.
                for (Map.Entry<DtcType, List<DtcInfoEntity>> entry : result.getDtcInfoMap().entrySet()) {
                    for (DtcInfoEntity dtcInfoEntity : entry.getValue()) {
                        DtcSummary summary = new DtcSummary();
                        summary.setCode(dtcInfoEntity.code);
                        summary.setContent(dtcInfoEntity.content);
                        dtcList.add(summary);
                    }
                }
                $model().getDtcList().addAll(dtcList);

                /**
                 * 动力系统所有可能的就绪状态
                 * 在动力系统中,可选的就绪状态项
                 */
                String              code, name, did;
                ReadyStateItem      readyStateItem;
                List<ReadyStateItem>        DS_ReadyStateItems = new ArrayList<>();
                List<ReadyStateItem>        UnFinishedReadyStateItems = new ArrayList<>();
                // Only entries whose DID is "f401" or "f01" (case ignored) and that carry a
                // non-empty content list are turned into ready-state items; all other entries are
                // skipped.
                for (IniInfoEntity entity : result.getReadyStateList()) {
                    code = entity.code;
                    name = entity.name;
                    did = entity.did;
                    String Content = null;
                    if (entity.content == null || entity.content.size() <= 0) {
                        continue;
                    }

                    if ("f401".equalsIgnoreCase(did) || "f01".equalsIgnoreCase(did)) {
                        for (ContentEntity contentEntity : entity.content) {
                            // The content whose value equals the entity's value is picked,
                            // trimmed; with several matches the last one wins because the loop
                            // does not stop.
                            if (contentEntity.value.equals(entity.value)) {
                                Content = contentEntity.content.trim();
                            }
                        }
                        // Entries are skipped when no content matched or OBDUntil.isContentExist
                        // rejects the matched text.
                        if (TextUtils.isEmpty(Content) || !OBDUntil.isContentExist(Content)) {
                            continue;
                        }

                        // The first accepted entry always starts a new item, since there is
                        // nothing to merge into yet.
                        if (DS_ReadyStateItems.size() == 0) {
                            readyStateItem = new ReadyStateItem();
                            readyStateItem.setCode(code);
                            readyStateItem.setName(name);
                            readyStateItem.setDefEntity(true);
                            readyStateItem = OBDUntil.setData(readyStateItem, Content);
                            DS_ReadyStateItems.add(readyStateItem);
                            continue;
                        }

                        // 已有相同编码的项时合并数据,否则新增
                        boolean isAddReadyStateItem = true;
                        // Every existing item with the same non-empty code receives the data; an
                        // entry with an empty code never matches and so always becomes a new item.
                        for (int i = 0; i < DS_ReadyStateItems.size(); i++) {
                            readyStateItem = DS_ReadyStateItems.get(i);
                            if (!TextUtils.isEmpty(readyStateItem.getCode()) && !TextUtils.isEmpty(code) && readyStateItem.getCode().equals(code)) {
                                readyStateItem = OBDUntil.setData(readyStateItem, Content);
                                isAddReadyStateItem = false;
                            }
                        }
                        if (isAddReadyStateItem) {
                            readyStateItem = new ReadyStateItem();
                            readyStateItem.setCode(code);
                            readyStateItem.setName(name);
                            readyStateItem.setDefEntity(true);
                            readyStateItem = OBDUntil.setData(readyStateItem, Content);
                            DS_ReadyStateItems.add(readyStateItem);
                        }
                    }
                }


                //当readyStateItems里有不合格或者未完成的readyStateItem，就存临时列表里
                for (ReadyStateItem item : DS_ReadyStateItems) {
                    // Finished is false only for a supported item that is not ready, e.g.
                    // supported=true, ready=false gives finished=false, while supported=false
                    // gives finished=true whatever its ready flag.
                    item.setFinished(!(item.isSupported() && !item.isReady()));
                    // Given the line above, this keeps exactly the supported items that are not
                    // ready; the rest are skipped.
                    if (!(item.isSupported() && !item.isFinished())) continue;
                    UnFinishedReadyStateItems.add(item);
                }
                // One list is added per ECU, even when it is empty, so the ready-state list stays
                // aligned with the item result list added next.
                $model().getReadyStateItemList().add(UnFinishedReadyStateItems);

                $model().getItemCheckResultList().add(result);


                //判断VIN是否为空,未空时候从检测项目数据中获取
                for (BasicInfoEntity entity : result.getBasicInfo()) {
                    // The VIN is taken only while the model has none, so the first non-empty VIN
                    // from any ECU is kept and later ones, or a VIN set before the check, are not
                    // overwritten.
                    if (entity.code.equalsIgnoreCase("VIN")) {
                        String value = entity.value;
                        if (value != null && !value.isEmpty() && ($model().getVin() == null || $model().getVin().isEmpty())) {
                            $model().setVin(value);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // The subscription is cancelled, the model marked failed with an alert message,
                // and the model emitted instead of an error, so observers always receive a model.
                subscription.cancel();
                t.printStackTrace();
                String message = t.getMessage();
                // With a throwable message of "timeout", the text becomes the crash string, a
                // newline, then "(timeout)"; a null or empty message leaves only the crash string.
                message = message != null && !message.isEmpty()
                        ? getContext().getString(R.string.text_annual_survey_ecu_check_crash) + "\n(" + message + ")"
                        : getContext().getString(R.string.text_annual_survey_ecu_check_crash);
                $model().setSuccessful(false);
                $model().setMessage(message);
                $model().setMessageAlert(true);
                emitter.onNext($model());
            }

            @Override
            public void onComplete() {
                // Reaching here means every ECU passed all steps, because any failure would have
                // ended the chain through onError.
                $model().setSuccessful(true);
                emitter.onNext($model());
            }
        });
    }).transform(new RemoteConversationFunc<AnnualSurveyReportDataModel>() {
            @Override
            protected void accept(AnnualSurveyReportDataModel dataModel) {
            // The hook wraps the data model in a CheckMethod message that expects a response and
            // sends it over the remote conversation.
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new AnnualSurveyCheckControllerHandler.Methods.CheckMethod(dataModel))
                    .withResponse()
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get()
                    .send(remoteMessage);
        }
    });
    }

    @Override
    public MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        // PublishSubject delivers only events raised after a subscriber attaches, so status should
        // be subscribed before check() runs.
        return MutableObservable.create(
                eventBus.doOnNext(new Consumer<IDefaultAnnualSurveyCheckFunction.CheckEvent>() {
                    @Override
                    public void accept(IDefaultAnnualSurveyCheckFunction.CheckEvent event) throws Exception {
                        // doOnNext runs once per subscriber, so with remote mode on each
                        // subscriber causes its own SubjectCheckStatusMethod message per event.
                        if (RemoteAgency.getInstance().isRemoteMode()) {
                            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                    .create(new AnnualSurveyCheckControllerHandler.Methods.SubjectCheckStatusMethod(event))
                                    .withResponse()
                                    .get();
                            ConversationFactory.ConversationGenerator.obtainRemote().get()
                                    .send(remoteMessage);
                        }
                    }
                })
        );
    }

}

/*
 * Runs an annual survey check over the vehicle's assembled ECUs through the box API and reports
 * progress and the final report model. check switches the box to diagnose mode. For each ECU in
 * the model it then connects, reads basic info, confirmed fault codes and ready states, and hands
 * each finished result to EcuCheckResultSubscriber, which collects them into the model and emits
 * it once at the end. Progress events go through eventBus, which subjectCheckStatus exposes and,
 * in remote mode, forwards as remote messages. The subscription field is shared with that
 * subscriber, which sets it on subscribe and uses it to request and cancel.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction.CheckEvent;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.Objects;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

@Controller(name="annualSurveyCheckController")
@RequiresDataModel(AnnualSurveyReportDataModel.class)
public class DefaultVHGAnnualSurveyCheckControllerImpl extends VHGAbstractDetectionController<AnnualSurveyReportDataModel>
		implements RmiAnnualSurveyCheckController {

	/**
	 * Mode name sent to the box before checking; the subscriber switches it back to "run"
	 * afterwards.
	 */
	public static final String DIAGNOSE               = "diagnose";
	/**
	 * Ready-state classify value kept when the model's fuel type is 0; CLASSIFY_GS is the value
	 * kept for fuel type 1. Both are matched ignoring case.
	 */
	public static final String CLASSIFY_DS            = "ReadyState_DS";
	public static final String CLASSIFY_GS            = "ReadyState_GS";

	//===========================================
	//             方法调用
	//===========================================
	@Override
	public DataModelObservable<AnnualSurveyReportDataModel> check() {
		// The whole check runs inside the emitter. Results from earlier runs are cleared first,
		// and every path ends with one emission of the model followed by onComplete, either here
		// on a failed mode switch or later in the subscriber.
		return DataModelObservable.<AnnualSurveyReportDataModel>put(emitter -> {

			$model().getItemCheckResultList().clear();
			//===========================================
			//               切换到诊断模式
			//===========================================
			try{
				ResponseResult responseResult = $service()
						.put($vhgApi().modelTypeAction().switchMode(DIAGNOSE))
						.execute();
				// A null or unsuccessful response counts as failure: the model is emitted with
				// successful set to false and no ECU is checked.
				if(responseResult==null || !responseResult.isSuccessful()){
					$model().setSuccessful(false);
					emitter.onNext($model());
					emitter.onComplete();
					return;
				}
			}catch (Exception e){
				e.printStackTrace();
				$model().setSuccessful(false);
				emitter.onNext($model());
				emitter.onComplete();
				return;
			}

			//===========================================
			//               开始检查
			//===========================================
			Flowable.fromIterable($model().getAssemblyEcuList())
					.flatMap(ecuInfoEntity -> $vhgApi().annualSurveyAction()
							.connectOBDEcu(ecuInfoEntity.searchId)
							.toFlowable(BackpressureStrategy.ERROR)
							.map(ekomResponseResult -> {
								// flatMap subscribes to each ECU's calls without waiting for
								// earlier ones, so results can reach the subscriber in a different
								// order from the ECU list. Any unsuccessful response throws
								// IOException, which ends the whole chain and goes to the
								// subscriber's onError, so the remaining ECUs are not finished.
								if(!ekomResponseResult.isSuccessful()){
									throw new IOException(ekomResponseResult.getMsg());
								}

								//注意本地缓存
								VHGCacheManager.getInstance().setDiagnoseRecordId(ekomResponseResult.getData().getId());
								//===========================================
								//         创建 单个电控 检查结构体
								//===========================================
								AnnualSurveyEcuItemCheckResult ecuCheckResult = new AnnualSurveyEcuItemCheckResult();
								// Each ECU gets a fresh result stamped with the current time and a
								// summary copied from its list entry. The later steps fill in the
								// rest of this same object.
								ecuCheckResult.setCreateTime(System.currentTimeMillis());
								EcuSummary ecuSummary = new EcuSummary();
								ecuSummary.setModel(ecuInfoEntity.ecuModel);
								ecuSummary.setName(ecuInfoEntity.ecuName);
								ecuSummary.setType(ecuInfoEntity.ecuStyle);
								ecuSummary.setDtcTypes(ecuInfoEntity.dtcStyle);
								ecuCheckResult.setEcu(ecuSummary);

								return ecuCheckResult;
							}))
					.doOnNext(ecuCheckResult -> {
						// The progress event carries 0 as its first argument, then the ECU model
						// and name, then the type as a string, or null when the type is null.
						CheckEvent event = new CheckEvent(
								0,
								ecuCheckResult.getEcu().getModel(),
								ecuCheckResult.getEcu().getName(),
								Objects.toString(ecuCheckResult.getEcu().getType(), null));
						eventBus.onNext(event);
					})
					.flatMap(ecuCheckResult -> $vhgApi().basicInfoAction()
							.getBasicInfo()
							.toFlowable(BackpressureStrategy.ERROR)
							.doOnNext(ekomResponseResult -> {
								if(!ekomResponseResult.isSuccessful()){
									throw new IOException(ekomResponseResult.getMsg());
								}

								// A null or empty data list still sets an empty, non-null
								// basic-info list, which the subscriber iterates when it looks for
								// the VIN.
								List basicInfoEntityList = new ArrayList<>();
								List<VHGBasicInfoEntity> entityList = ekomResponseResult.getData();
								if(entityList != null && entityList.size() > 0){
									basicInfoEntityList.addAll(entityList);
								}
								ecuCheckResult.setBasicInfo(basicInfoEntityList);
								eventBus.onNext(CheckEvent.EVENT_BASIC_INFO_CHECKED);
							}).map(ekomResponseResult -> ecuCheckResult))
					.flatMap(ecuCheckResult -> $vhgApi().faultCodeAction()
							.getFaultCode(String.valueOf(DtcType.A.ordinal()))
							.toFlowable(BackpressureStrategy.ERROR)
							.doOnNext(ekomResponseResult -> {
								if(!ekomResponseResult.isSuccessful()){
									throw new IOException(ekomResponseResult.getMsg());
								}

								// Only type A codes are requested, passing the enum ordinal as a
								// string. The map therefore holds one entry keyed A, with an empty
								// list when no data came back.
								Map<DtcType, List<DtcInfoEntity>> dtcInfoMap = new HashMap<>();
								List<DtcInfoEntity> confirmDtcInfoList = ekomResponseResult.getData() == null
										? new ArrayList<>()
										: ekomResponseResult.getData();
								dtcInfoMap.put(DtcType.A, confirmDtcInfoList);
								ecuCheckResult.setDtcInfoMap(dtcInfoMap);

								eventBus.onNext(CheckEvent.EVENT_DTC_CHECKED);
							}).map(ekomResponseResult -> ecuCheckResult))
					.flatMap(ecuCheckResult -> $vhgApi().iniInfoAction()
							.readIniInfo()
							.toFlowable(BackpressureStrategy.ERROR)
							.doOnNext(ekomResponseResult -> {
								if(!ekomResponseResult.isSuccessful()){
									throw new IOException(ekomResponseResult.getMsg());
								}

								List<IniInfoEntity> iniInfoEntityList = new ArrayList<>();
								if(ekomResponseResult.getData() != null && ekomResponseResult.getData().size() > 0){
									for(int i = 0; i < ekomResponseResult.getData().size(); i ++){
										IniInfoEntity iniInfoEntity = ekomResponseResult.getData().get(i);
										// An entry is kept only when its classify matches the fuel
										// type, ignoring case. For example, with fuel type 1 an
										// entry classified "readystate_gs" is kept and a
										// "ReadyState_DS" one is dropped. Any fuel type other than
										// 0 or 1 leaves the list empty.
										if($model().getFuelType() == 0 && CLASSIFY_DS.equalsIgnoreCase(iniInfoEntity.classify)){
											iniInfoEntityList.add(iniInfoEntity);
										}else if($model().getFuelType() == 1 && CLASSIFY_GS.equalsIgnoreCase(iniInfoEntity.classify)){
											iniInfoEntityList.add(iniInfoEntity);
										}
									}
								}
								ecuCheckResult.setReadyStateList(iniInfoEntityList);
								eventBus.onNext(CheckEvent.EVENT_READY_STATE_CHECKED);
							}).map(ekomResponseResult -> ecuCheckResult))
					.doOnNext(ecuCheckResult -> $vhgApi().modelTypeAction().switchMode("run"))
					.doOnError(throwable -> $vhgApi().modelTypeAction().switchMode("run"))
					.subscribe(new DefaultVHGAnnualSurveyCheckControllerImpl$EcuCheckResultSubscriber(this, emitter));
		}).transform(new RemoteConversationFunc<AnnualSurveyReportDataModel>() {
			@Override
			protected void accept(AnnualSurveyReportDataModel annualSurveyReportDataModel) {
				// Wraps the finished report model in a CheckMethod message that expects a
				// response, and sends it on the obtained remote conversation.
				RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
						new AnnualSurveyCheckControllerHandler.Methods.CheckMethod(annualSurveyReportDataModel))
						.withResponse()
						.get();
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get()
						.send(remoteMessage);

			}
		});
	}

	@Override
	public MutableObservable<CheckEvent> subjectCheckStatus() {
		// Every event pushed on eventBus passes through this stream. In remote mode each event is
		// also wrapped in a SubjectCheckStatusMethod message and sent on the remote conversation.
		// Because this is a doOnNext, the forwarding runs once for each subscription to the
		// observable built here.
		return MutableObservable.create(eventBus.doOnNext(checkEvent -> {
			if(RemoteAgency.getInstance().isRemoteMode()){
				RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
						new AnnualSurveyCheckControllerHandler.Methods.SubjectCheckStatusMethod(checkEvent))
						.withResponse()
						.get();
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get()
						.send(remoteMessage);
			}
		}));
	}

	/**
	 * Set by the subscriber's onSubscribe; it stays null until check has started the ECU stream.
	 */
	protected Subscription subscription;

	/**
	 * A PublishSubject only passes on events sent after a subscriber attaches. To see every step,
	 * subjectCheckStatus must be subscribed before check runs.
	 */
	protected PublishSubject<CheckEvent> eventBus = PublishSubject.create();
}

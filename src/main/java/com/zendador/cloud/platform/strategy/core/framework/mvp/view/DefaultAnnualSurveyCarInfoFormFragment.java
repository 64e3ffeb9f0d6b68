/*
 * Drives the first pages of an annual-survey car-information form. From there it hands off either
 * to the ECU check page or to the unqualified-report page. The next button validates the current
 * step with checkForm, records the fuel type, and asks the presenter to advance. The fuelType
 * field, the presenter's data model and viewHolder are the state the other methods share. In the
 * remote roles, listeners sync the model, fuel type and VIN across the remote link, and a timer
 * and an Rx subscription limit how long the expert's spinner waits; onPause and onDestroy tear
 * these down.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEcuConnectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEngineStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetFuelTypeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetVinCodeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnUpdateUIListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAnnualSurveyCarInfoFormViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCarInfoFormPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * View half of the form: validation, navigation and remote-role listeners live here, while step
 * state and controller calls go through the presenter and its model.
 */
@RequiresPresenter(DefaultAnnualSurveyCarInfoFormPresenterImpl.class)
public class DefaultAnnualSurveyCarInfoFormFragment
        extends BaseRemoteFragment<DefaultAnnualSurveyCarInfoFormPresenterImpl, AnnualSurveyCarInfoFormDataModel>
        implements IDefaultAnnualSurveyCarInfoFormFunction.View {

    /**
     * Filled once by the static initializer and reused by every onDestroy call to build its join
     * point.
     */
    private static JoinPoint.StaticPart onDestroyStaticPart;

    /**
     * Created in onContentLayoutCreated. onDisplay, checkForm, the VIN listeners and
     * onDestroyAroundBody all dereference it, so they assume the layout was created first.
     */
    protected DefaultAnnualSurveyCarInfoFormViewHolder viewHolder;
    /**
     * Defaults to PETROL. setFuelType (ignoring null) and the fuel-type listeners replace it, and
     * toEcuCheck and createUnqualifiedReport send it as its ordinal.
     */
    protected AnnualSurveyCarInfoFormDataModel.FuelType fuelType = AnnualSurveyCarInfoFormDataModel.FuelType.PETROL;
    /**
     * Used only in expert-remote mode to limit how long the progress spinner shows. cancelTimer
     * nulls both this and the task, so a later onDisplay builds fresh ones.
     */
    protected Timer mTimer;
    protected TimerTask mTimerTask;
    /**
     * Pending remote hand-off from toEcuCheck. It is null until that path runs, and onDestroy
     * disposes it so the delayed navigation and finish do not run after teardown.
     */
    private Disposable ecuCheckDisposable;

    static {
        // Runs once when the class loads, so onDestroyStaticPart is set before any instance can be
        // destroyed.
        initStaticParts();
    }

    // Join point description of onDestroy, used by DetectionReminderAspect
    private static void initStaticParts() {
        Factory factory = new Factory("DefaultAnnualSurveyCarInfoFormFragment.java",
                DefaultAnnualSurveyCarInfoFormFragment.class);
        // Describes onDestroy as a method-execution join point on a public ("1" is the
        // Modifier.PUBLIC bit), parameterless method of this class that returns void.
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCarInfoFormFragment",
                        "", "", "", "void"), 154);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_annual_survey_obd);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAnnualSurveyCarInfoFormViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        this.viewHolder = new DefaultAnnualSurveyCarInfoFormViewHolder(contentView);
        this.viewHolder.updateProgress(0);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        // The data model belongs to the presenter's model, and the fragment edits that instance in
        // place.
        AnnualSurveyCarInfoFormDataModel dataModel = getPresenter().$model().getDataModel();
        // Each display restarts the form at step 1, which is the value checkForm switches on.
        dataModel.setStep(1);

        this.viewHolder.setData(dataModel);
        // Next is gated by checkForm. When it passes, the fuel type is stored before the
        // presenter's updateUI and nextStep run.
        this.viewHolder.setOnNextListener((view) -> {
            if (checkForm()) {
                // The fuel choice, kept as vinChecked (true: diesel), is the fuel type the check and the report read.
                setFuelType(this.viewHolder.getData().isVinChecked() ? AnnualSurveyCarInfoFormDataModel.FuelType.DIESEL : AnnualSurveyCarInfoFormDataModel.FuelType.PETROL);
                getPresenter().updateUI();
                getPresenter().nextStep();
            }
        });

        // In expert-remote mode the spinner waits for the technician's VIN. cancelTimer dismisses
        // it when the VIN arrives, or the task dismisses it after 15 s, whichever comes first.
        if (getRemoteModeBridge().isExpertRemote()) {
            getUiHelper().showProgress();
            // Existing timer and task are reused, and they are rebuilt only after cancelTimer has
            // cleared them.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own background thread, so the dismissal is
                        // posted to the UI thread.
                        getActivity().runOnUiThread(() -> {
                            getUiHelper().dismissProgress();
                        });
                    }
                };
            }
            // One-shot run 15000 ms after scheduling, with no repeat period.
            mTimer.schedule(mTimerTask, 15000);
        }
    }

    /**
     * Checks the current step's required choices and shows a tip for the first one that is
     * missing. Step 1 checks checkRadioStep2, 3 and 4 in that order, step 3 checks
     * checkRadioStep6, and any other step passes. Example: on step 1 with step 2 answered but step
     * 3 not, it shows the VIN tip and returns false without looking at step 4.
     */
    public boolean checkForm() {
        switch (this.viewHolder.getData().getStep()) {
            case 1: {
                if (!this.viewHolder.checkRadioStep2()) {
                    getUiHelper().showTips(R.string.text_annual_survey_type_checking);
                    return false;
                }

                if (!this.viewHolder.checkRadioStep3()) {
                    getUiHelper().showTips(R.string.text_annual_survey_vin_checking);
                    return false;
                }

                if (!this.viewHolder.checkRadioStep4()) {
                    getUiHelper().showTips(R.string.text_annual_survey_dtc_light_checking);
                    return false;
                }
            }
            break;
            case 3: {
                if (!this.viewHolder.checkRadioStep6()) {
                    getUiHelper().showTips(R.string.text_annual_survey_dtc_light_checking);
                    return false;
                }
            }
            break;
        }

        return true;
    }

    @Override
    public void updateUI(AnnualSurveyCarInfoFormDataModel dataModel) {
        // Redraws the form from the given model. The expert-meeting update listener calls this
        // directly instead of going through the presenter.
        this.viewHolder.update(dataModel);
    }

    /**
     * Body that the closure's run executes: stops the view holder's flicker first, then performs
     * the Fragment teardown.
     */
    static final void onDestroyAroundBody(DefaultAnnualSurveyCarInfoFormFragment fragment, JoinPoint joinPoint) {
        fragment.viewHolder.stopFlick();
        fragment.superOnDestroy();
    }

    // The body runs inside the around advice of DetectionReminderAspect
    @Override
    public void onDestroy() {
        if (ecuCheckDisposable != null) {
            ecuCheckDisposable.dispose();
        }
        try {
            // The join point's this and target are both this fragment. The state array carries the
            // fragment and the join point to the closure's run.
            JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The aspect receives the linked closure, and the teardown in onDestroyAroundBody
            // happens only when that closure's run is invoked.
            aspect.onDestroy(new DefaultAnnualSurveyCarInfoFormFragment$OnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onDestroy unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * A null fuelType leaves the field as it was, but it is still forwarded to the presenter.
     */
    public void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        if (fuelType != null) {
            this.fuelType = fuelType;
        }

        getPresenter().setFuelType(fuelType);
    }

    /**
     * A null entity yields an empty VIN, and that empty value goes to both the presenter and the
     * view.
     */
    public void setBasicInfoEntity(BasicInfoEntity basicInfoEntity) {
        String vinCode = basicInfoEntity != null ? basicInfoEntity.value : "";
        getPresenter().setVinCode(vinCode);
        this.viewHolder.setVinCode(vinCode);
    }

    /**
     * Builds the ECU-check parameters from the current model, opens the check page and finishes
     * this activity. carType and fuelType are sent as enum ordinals, and the ECU list chosen by
     * getEcuList is sent as JSON.
     */
    @Override
    public void toEcuCheck() {
        AnnualSurveyCarInfoFormDataModel dataModel = getPresenter().$model().getDataModel();
        List assemblyOrVehicleList = getEcuList(dataModel);

        Map params = RouterWrapper.ParameterBuilder.create()
                .addParam("ecuListJson", GsonHelper.toJson(assemblyOrVehicleList))
                .addParam("mileageAfterMILLightsUp", dataModel.getMileageAfterMILLightsUp())
                .addParam("carType", dataModel.getCatType().ordinal())
                .addParam("fuelType", this.fuelType.ordinal())
                .addParam("vinChecked", dataModel.isVinChecked())
                .addParam("obdChecked", dataModel.checkOBDDtcLight())
                .addParam("obdMILCheck", dataModel.checkOBDSystemMILLight())
                .build();

        String paramJson = RouterWrapper.generateRouterParams(params);
        String ecuCheckRouterKey = RouterWrapper.getRouterUrl("detection$annual_survey_check");
        // The full URL is used only for the remote forward; the local start below uses the router
        // name with the same params map.
        String ecuCheckRouterUrl = ecuCheckRouterKey + paramJson;

        // Expert remote: first tells the technician side to forward to the same URL, then opens
        // the page locally.
        if (getRemoteModeBridge().isExpertRemote()) {
            getUiHelper().showProgress();
            // The send runs on the io scheduler, and the page opens 2 s later. The main-thread
            // step then dismisses the spinner, starts the check page and finishes the activity.
            // Any error dismisses the spinner and skips the navigation.
            ecuCheckDisposable = Observable.just(ecuCheckRouterUrl)
                    .doOnNext((r) -> {
                        RouterDataModel routerDataModel = new RouterDataModel();
                        routerDataModel.setRouterName(r);
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new RouterControllerHandler.Methods.ForwardMethod(routerDataModel)).get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    })
                    .subscribeOn(Schedulers.io())
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((r) -> {
                        getUiHelper().dismissProgress();

                        RouterWrapper.newBuilder(getContext())
                                .setRouterName("detection$annual_survey_check")
                                .setParams(params)
                                .build()
                                .start();

                        gainActivity().finish();
                    })
                    .subscribe((r) -> {
                    }, (throwable) -> getUiHelper().dismissProgress());
        } else {
            // Other modes open the check page at once with the same params and finish the
            // activity.
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("detection$annual_survey_check")
                    .setParams(params)
                    .build()
                    .start();

            gainActivity().finish();
        }
    }


    /**
     * Builds a report model with creator name, current time, fuel ordinal and vinChecked, then
     * forwards to the report page through RouterControllerBridge. When the forward's result
     * arrives, the report page is started locally and this activity finishes.
     */
    @Override
    public void createUnqualifiedReport() {
        CommonUtils utils = CommonUtils.get();

        IUserInfoEntity userInfoEntity = null;
        // User info comes from the remote side in remote mode and from the local user otherwise.
        // With no user, the creator is null.
        if (RemoteAgency.getInstance().isRemoteMode()) {
            userInfoEntity = utils.getRemoteUserInfo();
        } else {
            userInfoEntity = utils.obtainCurrentUserInfo();
        }

        AnnualSurveyReportDataModel reportDataModel = new AnnualSurveyReportDataModel();
        reportDataModel.setCreator(userInfoEntity == null ? null : userInfoEntity.getRealName());
        reportDataModel.setCreateTime(System.currentTimeMillis());
        reportDataModel.setFuelType(this.fuelType.ordinal());
        reportDataModel.setVinChecked(getPresenter().$model().getDataModel().isVinChecked());

        Map params = RouterWrapper.ParameterBuilder.create()
                .addParam("reportJson", GsonHelper.toJson(reportDataModel))
                .build();

        String paramJson = RouterWrapper.generateRouterParams(params);
        String reportRouterKey = RouterWrapper.getRouterUrl("detection$annual_survey_report");
        String reportRouterUrl = reportRouterKey + paramJson;

        RouterControllerBridge.router()
                .forward(reportRouterUrl)
                .execute((ExecuteConsumer<RouterDataModel>) (r) -> {
                    r.clearResult();
                    RouterWrapper.newBuilder(getContext())
                            .setRouterName("detection$annual_survey_report")
                            .setParams(params)
                            .build()
                            .start();
                    gainActivity().finish();
                });
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * Technician-remote role: listens for model updates from the expert and for requests to read
     * ECU connection and engine state. Each listener is added to the remote-mode bridge and also
     * registered with the controller handler. The two state requests only trigger the RMI
     * controller calls and ignore their results.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnUpdateUIListener updateUIListener = new OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected Class<AnnualSurveyCarInfoFormDataModel> getType() {
                return AnnualSurveyCarInfoFormDataModel.class;
            }

            @Override
            protected void onUpdateUI(AnnualSurveyCarInfoFormDataModel function) {
                // Replaces the whole data model with the received one, then redraws through the
                // presenter.
                getPresenter().$model().setDataModel(function);
                getPresenter().updateUI();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(updateUIListener);
        AnnualSurveyCarInfoFormControllerHandler.registerUpdateUIListener(updateUIListener);


        OnGetEcuConnectStateListener connectStateListener = new OnGetEcuConnectStateListener() {
            @Override
            protected void onGetEcuConnectState(AnnualSurveyCarInfoFormDataModel data) {
                // The cast requires the presenter's controller to be the RMI controller in this
                // role.
                RmiAnnualSurveyCarInfoFormController controller = (RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController();
                controller
                        .checkEcuConnectState()
                        .execute((Consumer<AnnualSurveyCarInfoFormDataModel>) (dataModel) -> {

                        });
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(connectStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEcuConnectStateListener(connectStateListener);


        OnGetEngineStateListener engineStateListener = new OnGetEngineStateListener() {
            @Override
            protected void onGetEngineState(AnnualSurveyCarInfoFormDataModel data) {
                RmiAnnualSurveyCarInfoFormController controller = (RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController();
                controller.getEngineState()
                        .execute((Consumer<AnnualSurveyCarInfoFormDataModel>) (dataModel) -> {

                        });
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(engineStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEngineStateListener(engineStateListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();
        OnUpdateUIListener updateUIListener = new OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected Class<AnnualSurveyCarInfoFormDataModel> getType() {
                return AnnualSurveyCarInfoFormDataModel.class;
            }

            @Override
            protected void onUpdateUI(AnnualSurveyCarInfoFormDataModel function) {
                getPresenter().$model().setDataModel(function);
                updateUI(function);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(updateUIListener);
        AnnualSurveyCarInfoFormControllerHandler.registerUpdateUIListener(updateUIListener);
        //监听燃料类型
        OnGetFuelTypeListener fuelTypeListener = new OnGetFuelTypeListener() {
            @Override
            protected void onGetFuelType(AnnualSurveyCarInfoFormDataModel data) {
                // Overwrites the fuel that toEcuCheck and createUnqualifiedReport later send.
                DefaultAnnualSurveyCarInfoFormFragment.this.fuelType = data.getFuelType();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(fuelTypeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetFuelTypeListener(fuelTypeListener);
        //监听VIN码
        OnGetVinCodeListener vinCodeListener = new OnGetVinCodeListener() {
            @Override
            protected void onGetVinCode(AnnualSurveyCarInfoFormDataModel data) {
                // A null message clears the VIN field. In either case cancelTimer then stops the
                // spinner and the 15 s timer.
                String vinCode = data != null ? data.getVinCode() : "";
                DefaultAnnualSurveyCarInfoFormFragment.this.viewHolder.setVinCode(vinCode);
                cancelTimer();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(vinCodeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetVinCodeListener(vinCodeListener);
    }

    /**
     * VHG devices always use the assembly list. Other devices use it only in Assembly client mode
     * and take the vehicle list otherwise.
     */
    protected List<?> getEcuList(AnnualSurveyCarInfoFormDataModel dataModel) {
        List ecuList = null;
        if (DeviceConnectHelper.getInstance().getCurrentDeviceType()== CarBoxDeviceType.VHG) {
            ecuList = dataModel.getAssemblyList();
        }else {
            ClientFunctionMode clientMode = CommonUtils.getClientMode();
            ecuList = clientMode == ClientFunctionMode.Assembly ? dataModel.getAssemblyList() : dataModel.getVehicleList();
        }
        return ecuList;
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    /**
     * Expert-remote role: the same fuel-type and VIN listeners as the meeting role, plus an
     * engine-state request handler, but no model-update listener.
     */
    @Override
    public void onDisplayExpertRemote() {
        OnGetEngineStateListener engineStateListener = new OnGetEngineStateListener() {
            @Override
            protected void onGetEngineState(AnnualSurveyCarInfoFormDataModel data) {
                RmiAnnualSurveyCarInfoFormController controller = (RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController();
                controller
                        .getEngineState()
                        .execute((Consumer<AnnualSurveyCarInfoFormDataModel>) (dataModel) -> {

                        });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(engineStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEngineStateListener(engineStateListener);


        //监听燃料类型
        OnGetFuelTypeListener fuelTypeListener = new OnGetFuelTypeListener() {
            @Override
            protected void onGetFuelType(AnnualSurveyCarInfoFormDataModel data) {
                DefaultAnnualSurveyCarInfoFormFragment.this.fuelType = data.getFuelType();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(fuelTypeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetFuelTypeListener(fuelTypeListener);
        //监听VIN码
        OnGetVinCodeListener vinCodeListener = new OnGetVinCodeListener() {
            @Override
            protected void onGetVinCode(AnnualSurveyCarInfoFormDataModel data) {
                String vinCode = data != null ? data.getVinCode() : "";
                DefaultAnnualSurveyCarInfoFormFragment.this.viewHolder.setVinCode(vinCode);
                cancelTimer();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(vinCodeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetVinCodeListener(vinCodeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page drops the spinner and stops the pending 15 s dismissal.
        cancelTimer();
    }

    /**
     * Dismisses progress, then cancels and nulls both timer and task so onDisplay can build new
     * ones. Repeated calls only dismiss progress again.
     */
    private void cancelTimer() {
        getUiHelper().dismissProgress();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked Throwable passes
        // through without a throws clause. The method never returns, which lets the caller write
        // it as a throw.
        throw (T) thrown;
    }

    /**
     * Gives the static onDestroyAroundBody a way to reach Fragment's own onDestroy, since a static
     * method cannot call super.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

}

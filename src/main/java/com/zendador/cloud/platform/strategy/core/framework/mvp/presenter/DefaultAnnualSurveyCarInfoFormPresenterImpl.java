/*
 * Runs a stepped vehicle check for an annual survey form. Step 1 checks the ECU connection, step 2
 * checks that the engine is running, step 3 hands over to the view's ECU check, and any other step
 * only refreshes the UI. nextStep reads the current step from the model's data model and starts
 * the matching task. Each task wraps a model callback in an Observable that emits one value and
 * completes. Its view callback then refreshes the UI, advances, or offers a retry dialog whose
 * button calls nextStep again. Fuel type and VIN code reach the model through tasks of their own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAnnualSurveyCarInfoFormModelImpl;

import io.reactivex.Observable;

public class DefaultAnnualSurveyCarInfoFormPresenterImpl
        extends DefaultPresenter<IDefaultAnnualSurveyCarInfoFormFunction.View, IDefaultAnnualSurveyCarInfoFormFunction.Model, AnnualSurveyCarInfoFormDataModel>
        implements IDefaultAnnualSurveyCarInfoFormFunction.Presenter {

    /**
     * Each constant's ordinal is the task id used both when registering in onCreateTask and when
     * calling start, so the two must name the same constant.
     */
    protected enum TaskEnums {
        UPDATE_UI,
        CHECK_ECU_CONNECT_STATE,
        GET_ENGINE_STATE,
        SET_FUEL_TYPE,
        SET_VIN_CODE,
    }

    @Override
    protected IDefaultAnnualSurveyCarInfoFormFunction.Model onCreateModel(Context context) {
        return new DefaultAnnualSurveyCarInfoFormModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // Gets the current data model from the model and hands it to the view's updateUI; the
        // public updateUI method starts this task.
        restartableFirst(TaskEnums.UPDATE_UI.ordinal()
                , args -> Observable.create(emitter -> $model().updateUI(value -> {
                    emitter.onNext(value);
                    emitter.onComplete();
                }))

                , IDefaultAnnualSurveyCarInfoFormFunction.View::updateUI);

        restartableFirst(TaskEnums.CHECK_ECU_CONNECT_STATE.ordinal()
                , args -> Observable.<AnnualSurveyCarInfoFormDataModel>create(emitter -> $model().checkEcuConnectState(value -> {
                    emitter.onNext(value);
                    emitter.onComplete();

                    // Connected: move on to the engine state check
                    if (value.isSuccessful()){
                        // Step is set to 2 before nextStep, so nextStep starts the engine check if
                        // the model's data model is this same object. The ECU progress is not
                        // dismissed here; nextStep shows the engine-checking progress next.
                        value.setStep(2);
                        nextStep();
                    }
                }))
                , (view, value) -> {
                    if (value.isSuccessful()) {
                        updateUI();
                    }else{
                        // After three failed retries the vehicle is reported as unqualified
                        int counter = value.getRetryCounter();
                        // Example: if the counter starts at 0, failures seen at 0, 1 and 2 each
                        // raise it and show a retry dialog, and the failure seen at 3 creates the
                        // report instead.
                        if (counter >= 3) {
                            getUiHelper().dismissProgress();
                            view.createUnqualifiedReport();
                        } else {
                            getUiHelper().dismissProgress();

                            counter ++;
                            value.setRetryCounter(counter);
                            String text = value.getMessage();
                            // A null model message falls back to the generic connection failure
                            // text, and the ECU tips are always appended after a blank line.
                            text = text == null ? getContext().getString(R.string.failure_of_device_connection) : text;
                            text = text + "\n\n" + getContext().getString(R.string.text_annual_survey_ecu_connection_failed_tips);

                            getUiHelper().showTips(
                                    text
                                    , getContext().getString(R.string.text_retry_connect)
                                    , (dialog, which) -> {
                                        // Retry calls nextStep, which starts the ECU check again
                                        // as long as the data model's step is still 1.
                                        nextStep();
                                    }
                                    , getContext().getString(R.string.action_back)
                                    , ((dialog, which) -> ((Activity)getContext()).finish())
                            );
                        }
                    }
                }
        );

        restartableFirst(TaskEnums.GET_ENGINE_STATE.ordinal()
                , args -> Observable.<AnnualSurveyCarInfoFormDataModel>create(emitter -> $model().checkEngineState(value -> {
                    emitter.onNext(value);
                    emitter.onComplete();
                }))
                , (view, value) -> {
                    // The UI is refreshed and progress dismissed for both results. Only a failed
                    // check adds the dialog: its retry reruns the check through nextStep while the
                    // step is still 2, and its cancel has no listener.
                    updateUI();
                    getUiHelper().dismissProgress();
                    if (!value.isSuccessful()) {
                        getUiHelper().showTips(
                                R.string.text_annual_survey_engine_not_running_tips
                                , R.string.text_retry
                                , (dialog, which) -> {
                                    nextStep();
                                }
                                , R.string.dialog_button_cancel
                                , null);
                    }
                }
        );

        restartableFirst(TaskEnums.SET_FUEL_TYPE.ordinal()
                , args -> Observable.create(emitter -> {
                    // args[0] is the fuel type that setFuelType passes to start; the cast fails if
                    // anything else is passed.
                    AnnualSurveyCarInfoFormDataModel.FuelType fuelType = (AnnualSurveyCarInfoFormDataModel.FuelType) args[0];
                    $model().setFuelType(fuelType, value -> {
                        emitter.onNext(value);
                        emitter.onComplete();
                    });
                })
                , (view, value) -> {

                }
        );

        restartableFirst(TaskEnums.SET_VIN_CODE.ordinal()
                , args -> Observable.create(emitter -> {
                    // args[0] is the VIN string that setVinCode passes to start.
                    String vinCode = (String) args[0];
                    $model().setVinCode(vinCode, value -> {
                        emitter.onNext(value);
                        emitter.onComplete();
                    });
                })
                , (view, value) -> {

                }
        );
    }

    @Override
    public void updateUI() {
        start(TaskEnums.UPDATE_UI.ordinal());
    }

    @Override
    public void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        start(TaskEnums.SET_FUEL_TYPE.ordinal(), fuelType);
    }

    @Override
    public void setVinCode(String vinCode) {
        start(TaskEnums.SET_VIN_CODE.ordinal(), vinCode);
    }

    @Override
    public void nextStep() {
        int step = $model().getDataModel().getStep();

        if (step == 1) {
            getUiHelper().showProgress(R.string.text_annual_survey_ecu_connecting_tips);
            start(TaskEnums.CHECK_ECU_CONNECT_STATE.ordinal());
        } else if (step == 2) {
            getUiHelper().showProgress(R.string.text_annual_survey_engine_checking);
            start(TaskEnums.GET_ENGINE_STATE.ordinal());
        } else if (step == 3) {
            // Step 3 needs an attached view; with none, nothing happens.
            IDefaultAnnualSurveyCarInfoFormFunction.View view = getViewType();
            if (view != null) {
                view.toEcuCheck();
            }
        } else {
            // Steps other than 1 to 3 only refresh the UI.
            updateUI();
        }
    }
}

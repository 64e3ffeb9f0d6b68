/*
 * Runs the remote FOTA rewrite flow against FotaRewriteApplyDataModel. It looks up the vehicle's
 * existing rewrite task, lists rewrite packages for the device's assembly style, finds a
 * working-condition policy id, creates a task and reads a task's progress. Each method clears the
 * model fields it will fill, then returns a DataModelObservable whose emitter sends one
 * FotaRewriteActionImpl request through ServiceApiManager and handles it in a
 * ResponseResultCallback. Results go into the model returned by $model(), and
 * setMessageAlert(true) marks a failure message to show. createRewriteTask needs a policy id in
 * the model and runs queryPolicyId first when there is none, while queryRewriteTaskState falls
 * back to the model's current task id.
 */
package com.privobex.fawjf.ids.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.ids.bean.FotaRewriteDeviceEntity;
import com.privobex.fawjf.ids.bean.FotaRewritePolicyEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.bean.WorkingConditionEntity;
import com.privobex.fawjf.ids.business.api.repository.action.impl.FotaRewriteActionImpl;
import com.privobex.fawjf.ids.framework.controller.FotaRewriteController;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;
import com.privobex.fawjf.ids.helper.VehicleInfoHelper;

import java.util.Collections;
import java.util.List;

/**
 * Description: FOTA远程刷写控制器实现
 *
 */
@Controller(name = "fotaRewriteController")
@RequiresDataModel(FotaRewriteApplyDataModel.class)
public class FotaRewriteControllerImpl extends AbstractDetectionController<FotaRewriteApplyDataModel> implements FotaRewriteController {

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> queryRewriteTask() {
        FotaRewriteApplyDataModel dataModel = $model();
        // The current task and progress are cleared when the method is called, not when the
        // observable is subscribed, so no earlier task stays in the model while the query runs.
        dataModel.setCurrentRewriteTask(null);
        dataModel.setRewriteProgress(null);
        dataModel.setMessageAlert(false);

        return DataModelObservable.put(observableEmitter ->
                ServiceApiManager.getInstance().put(FotaRewriteActionImpl.get().queryRewriteTask())
                        .execute(new ResponseResultCallback<ResponseResult<List<FotaRewriteTaskEntity>>>(observableEmitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<FotaRewriteTaskEntity>> result) {
                                List<FotaRewriteTaskEntity> fotaRewriteTaskEntityList = result.getData();
                                // Zero tasks give a null current task and one task becomes the
                                // current task. With 3 tasks the model is marked unsuccessful with
                                // an alert, and no task is chosen.
                                if (fotaRewriteTaskEntityList != null && fotaRewriteTaskEntityList.size() > 1) {
                                    dataModel.setSuccessful(false);
                                    dataModel.setMessage("当前车辆存在多个刷写任务，请联系研发人员处理后重试");
                                    dataModel.setMessageAlert(true);
                                    dataModel.setCurrentRewriteTask(null);
                                } else {
                                    FotaRewriteTaskEntity taskEntity = fotaRewriteTaskEntityList != null && fotaRewriteTaskEntityList.size() > 0 ? fotaRewriteTaskEntityList.get(0) : null;
                                    dataModel.setCurrentRewriteTask(taskEntity);
                                }
                            }
                        }));
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> queryRewritePackage() {
        // The assembly style sent with the package query comes from the target info in
        // PreferenceSettings, read once when the method is called.
        DiagnoseEcuInfoCompat deviceConfig = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        FotaRewriteApplyDataModel dataModel = $model();
        dataModel.setRewritePackages(null);
        dataModel.setMessageAlert(false);

        // The request is only built and sent when the observable's emitter runs.
        return DataModelObservable.put(observableEmitter ->
                ServiceApiManager.getInstance().put(FotaRewriteActionImpl.get().queryRewritePackage(deviceConfig.getAssemblyStyle()))
                        .execute(new ResponseResultCallback<ResponseResult<List<FotaRewriteDeviceEntity>>>(observableEmitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<FotaRewriteDeviceEntity>> result) {
                                // The success flag, message and alert copy the server result
                                // directly, so a failed response still stores whatever package
                                // list it carried.
                                dataModel.setSuccessful(result.isSuccess());
                                dataModel.setMessage(result.getMsg());
                                dataModel.setRewritePackages(result.getData());
                                dataModel.setMessageAlert(!result.isSuccess());
                            }
                        }));
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> queryPolicyId() {
        FotaRewriteApplyDataModel dataModel = $model();
        dataModel.setPolicyId(null);
        dataModel.setMessageAlert(false);

        return DataModelObservable.put(observableEmitter -> {
            // The vehicle is read inside the emitter, so the brand, series and model ids are the
            // ones current at subscription.
            VHGVehicleEntity vehicleEntity = VehicleInfoHelper.getInstance().getVehicle();
            ServiceApiManager.getInstance().put(FotaRewriteActionImpl.get().queryPolicyId(
                    vehicleEntity.getVehicleBrandId(), vehicleEntity.getVehicleSeriesId(), vehicleEntity.getVehicleModelId()))
                    .execute(new ResponseResultCallback<ResponseResult<List<FotaRewritePolicyEntity>>>(observableEmitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<FotaRewritePolicyEntity>> result) {
                            List<FotaRewritePolicyEntity> policyEntityList = result.getData();
                            // This stays false unless a condition with a non-empty policy id is
                            // found. A null or empty list, or a last policy with no conditions,
                            // falls through to the alert.
                            boolean successful = false;

                            // Only the last policy is considered; its first condition with a policy id wins
                            if (policyEntityList != null) {
                                int size = policyEntityList.size();
                                if (size > 0) {
                                    // With 3 policies, index 2 is taken and the two earlier
                                    // entries are never inspected.
                                    FotaRewritePolicyEntity rewritePolicyEntity = policyEntityList.get(size - 1);
                                    rewritePolicyEntity.getConditionId();

                                    List<WorkingConditionEntity> workingConditionEntityList = rewritePolicyEntity.getConditionList();
                                    if (workingConditionEntityList != null && workingConditionEntityList.size() > 0) {
                                        for (WorkingConditionEntity workingConditionEntity : workingConditionEntityList) {
                                            String policyId = workingConditionEntity.getPolicyId();
                                            if (!TextUtils.isEmpty(policyId)) {
                                                // The id and its WorkingConditionEntity are stored
                                                // together, so the model holds a matching pair for
                                                // createRewriteTask to read.
                                                dataModel.setPolicyId(policyId);
                                                dataModel.setPolicyEntity(workingConditionEntity);
                                                successful = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            if (!successful) {
                                dataModel.setSuccessful(false);
                                dataModel.setMessageAlert(true);
                                // Both the entity and the id are cleared on failure, so nothing
                                // from an earlier lookup remains for createRewriteTask to reuse.
                                dataModel.setPolicyEntity(null);
                                dataModel.setPolicyId(null);
                                dataModel.setMessage("当前车型尚未配置工况策略，无法进行远程刷写，请先联系技术人员配置工况策略后再重试");
                            }
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> createRewriteTask(FotaRewriteTaskEntity rewriteTaskEntity) {
        return DataModelObservable.put(observableEmitter -> {
            // Unlike queryRewriteTask, the model is fetched and reset inside the emitter, so the
            // reset happens on subscription.
            FotaRewriteApplyDataModel dataModel = $model();
            dataModel.setCurrentRewriteTask(null);
            dataModel.setRewriteProgress(null);
            dataModel.setMessageAlert(false);

            String policyId = dataModel.getPolicyId();
            // A policy id stored by an earlier queryPolicyId call is reused. Only when it is empty
            // is the policy query run here, through execute(), before the create request.
            if (TextUtils.isEmpty(policyId)) {
                FotaRewriteApplyDataModel applyDataModel = queryPolicyId().execute();
                if (!applyDataModel.isSuccessful()) {
                    // The failed policy lookup leaves the policy id empty and the alert text in
                    // the message. Clearing the id here as well makes the next call query again,
                    // and keeps any stale value from being sent as a policy id.
                    applyDataModel.setPolicyId(null);
                    // The failed policy model, with its alert message, is emitted as this call's
                    // result and the stream completes, so no create request is sent.
                    observableEmitter.onNext(applyDataModel);
                    observableEmitter.onComplete();
                    return;
                }
                policyId = applyDataModel.getPolicyId();
            }

            // The resolved id is written into the caller's entity before the entity is passed to
            // the create action.
            rewriteTaskEntity.setPolicyId(policyId);
            ServiceApiManager.getInstance().put(FotaRewriteActionImpl.get().createRewriteTask(rewriteTaskEntity))
                    .execute(new ResponseResultCallback<ResponseResult<List<FotaRewriteTaskEntity>>>(observableEmitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<FotaRewriteTaskEntity>> result) {
                            dataModel.setSuccessful(result.isSuccess());
                            dataModel.setMessage(result.getMsg());
                            // The server answers with a list, and its first element becomes the
                            // current task. Null or empty data leaves no current task.
                            dataModel.setCurrentRewriteTask(result.getData() == null || result.getData().isEmpty() ? null : result.getData().get(0));
                            dataModel.setMessageAlert(!result.isSuccess());
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<FotaRewriteApplyDataModel> queryRewriteTaskState(String taskId) {
        // Only the alert flag is reset here. Earlier progress stays in the model until a non-empty
        // response replaces it.
        $model().setMessageAlert(false);

        return DataModelObservable.put(observableEmitter -> {
            // A null or empty taskId falls back to the model's current task id, read at
            // subscription. Any non-empty taskId is used as given.
            String currentTaskId = TextUtils.isEmpty(taskId) ? $model().getCurrentTaskId() : taskId;
            ServiceApiManager.getInstance().put(FotaRewriteActionImpl.get().queryRewriteTaskState(currentTaskId))
                    .execute(new ResponseResultCallback<ResponseResult<List<FotaRewriteProgressEntity>>>(observableEmitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<FotaRewriteProgressEntity>> result) {
                            List<FotaRewriteProgressEntity> progressEntityList = result.getData();
                            if (progressEntityList != null && progressEntityList.size() > 0) {
                                // Only the newest entry is kept: for 4 progress records, the one
                                // at index 3 is wrapped in a one-element list. A null or empty
                                // list leaves the stored progress untouched.
                                FotaRewriteProgressEntity lastProgressEntity = progressEntityList.get(progressEntityList.size() - 1);
                                $model().setRewriteProgress(Collections.singletonList(lastProgressEntity));
                            }
                        }
                    });
        });
    }
}

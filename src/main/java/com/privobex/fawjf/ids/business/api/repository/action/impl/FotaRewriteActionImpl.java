/*
 * Wraps the FOTA reflash calls against the backend: tasks for the current VIN, packages for an ECU
 * type, policies for a brand, series and model, creating a reflash task, and reading a task's
 * state. The VIN comes from CommonUtils.getVin() each time a request is built. All five calls go
 * through buildList, so each result is a list, even for createRewriteTask. Reads use GET, and task
 * creation uses POST to "createFlushTask".
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.privobex.fawjf.ids.bean.FotaRewriteDeviceEntity;
import com.privobex.fawjf.ids.bean.FotaRewritePolicyEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.business.api.repository.action.IFotaRewriteAction;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class FotaRewriteActionImpl extends BaseSDKApiAction implements IFotaRewriteAction {
    /**
     * Returns the holder's instance, created when Inner is first initialized.
     */
    public static FotaRewriteActionImpl get() {
        return Inner.sInstance;
    }

    @Override
    public Observable<ResponseResult<List<FotaRewriteTaskEntity>>> queryRewriteTask() {
        // Lists tasks known for the current VIN. The VIN is the only parameter.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("vin", CommonUtils.getVin())
                        .build();
                return service.get(getActionPath("getTaskByVin"), parameter);
            }
        }, FotaRewriteTaskEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<FotaRewriteDeviceEntity>>> queryRewritePackage(final Integer ecuType) {


        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Packages are filtered by ECU type and VIN. The Integer is handed to addParam
                // unchanged.
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("ecuType", ecuType)
                        .addParam("vin", CommonUtils.getVin())
                        .build();
                return service.get(getActionPath("getFileList"), parameter);
            }
        }, FotaRewriteDeviceEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<FotaRewritePolicyEntity>>> queryPolicyId(final String carBrandEnId, final String vehicleSeriesId, final String vehicleModelId) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Policy lookup sends the VIN with the brand, model and series ids exactly as
                // given.
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("vin", CommonUtils.getVin())
                        .addParam("carBrandEnId", carBrandEnId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .build();
                return service.get(getActionPath("getWorkingConditionName"), parameter);
            }
        }, FotaRewritePolicyEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<FotaRewriteTaskEntity>>> createRewriteTask(final FotaRewriteTaskEntity reqBean) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The VIN is read once and reused, so the "vin" parameter and the task-name prefix
                // always match. For example, VIN "LFV123" and task name "BMS" give taskName
                // "LFV123_BMS".
                String vin = CommonUtils.getVin();
                // The mapping from bean getters to keys is not one to one: vehicleConfig is sent
                // as "ecu" and durationTime as "evaluatedPeroid". The work order id is not taken
                // from reqBean but from SdkDataHelper's current order number.
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("vin", vin)
                        .addParam("ecu", reqBean.getVehicleConfig())
                        .addParam("evaluatedPeroid", reqBean.getDurationTime())
                        .addParam("fileDesc", reqBean.getFileDesc())
                        .addParam("fileId", reqBean.getFileId())
                        .addParam("policyId", reqBean.getPolicyId())
                        .addParam("stopScheduleTime", reqBean.getStopScheduleTime())
                        .addParam("stopUpgradeTime", reqBean.getStopUpgradeTime())
                        .addParam("taskName", vin + "_" + reqBean.getTaskName())
                        .addParam("taskDesc", reqBean.getTaskDesc())
                        .addParam("version", reqBean.getVersion())
                        .addParam("vehicleModel", reqBean.getVehicleModel())
                        .addParam("vehicleSeries", reqBean.getVehicleSeries())
                        .addParam("workOrderId", SdkDataHelper.get().getOrderNumber())
                        .addParam("silentMode", 0)//非静默刷写
                        .build();
                // The reply is parsed as a list of FotaRewriteTaskEntity, matching the other task
                // calls.
                return service.post(getActionPath("createFlushTask"), parameter);
            }
        }, FotaRewriteTaskEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<FotaRewriteProgressEntity>>> queryRewriteTaskState(final String taskId) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // State is requested for a single task, identified only by its id.
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("taskId", taskId)
                        .build();
                return service.get(getActionPath("getTaskState"), parameter);
            }
        }, FotaRewriteProgressEntity.class);
    }

    /**
     * Protected, so outside this package and its subclasses instances come from get().
     */
    protected FotaRewriteActionImpl() {
    }

    /**
     * Holder whose static field is created when get() first reads it.
     */
    protected static class Inner {
        static FotaRewriteActionImpl sInstance = new FotaRewriteActionImpl();
    }
}

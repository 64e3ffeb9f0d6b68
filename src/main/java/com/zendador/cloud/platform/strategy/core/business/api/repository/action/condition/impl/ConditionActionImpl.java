/*
 * Queries work-condition data from the client API through two POST requests, each built inside an
 * anonymous RequestBuilder that is handed to the inherited build or buildList.
 * getWorkConditionList needs no input. queryWorkConditionRange fills its vehicle and ECU filters
 * from the target info held in PreferenceSettings, so it depends on that info having been stored
 * before its builder runs.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.IConditionAction;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeListResult;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class ConditionActionImpl extends BaseClientApiAction implements IConditionAction {
    @Override
    public Observable<ResponseResult<List<WorkConditionEntity>>> getWorkConditionList() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The list endpoint takes no filters, so an empty parameter map is posted.
                Map<String, String> param = ParameterBuilder.create().build();
                return service.post(getActionPath("actiontag/list"), param);
            }
        }, WorkConditionEntity.class);
    }
    
    @Override
    public Observable<ResponseResult<WorkConditionRangeListResult>> queryWorkConditionRange(final String condition) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // This is read inside build, so the request uses the target info that is stored
                // when the builder runs.
                DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                ParameterBuilder param = ParameterBuilder.create()
                        .addParam("condition", condition)
                        .addParam("vehicleBrand", ecuInfo.getVehicleBrand());
                // In Assembly mode the ECU model and series are sent under the vehicleModel and
                // vehicleSeries keys. Otherwise the vehicle series, model and config are sent,
                // plus assemblyStyle. vehicleBrand goes out in both cases.
                if(ClientFunctionMode.Assembly == CommonUtils.getClientMode()){
                    param.addParam("vehicleModel", ecuInfo.getEcuModel())
                         .addParam("vehicleSeries", ecuInfo.getEcuSeries());
                }else{
                    param.addParam("vehicleSeries", ecuInfo.getVehicleSeries())
                         .addParam("vehicleModel", ecuInfo.getVehicleModel())
                         .addParam("vehicleConfig", ecuInfo.getVehicleConfig())
                         .addParam("assemblyStyle", ecuInfo.getAssemblyStyle());
                }
                // The range result is parsed as a single WorkConditionRangeListResult, not as a
                // list, because this path uses build rather than buildList.
                return service.post(getActionPath("parametercondition/listItems"), param.build());
            }
        }, WorkConditionRangeListResult.class);
    }
}

/*
 * Builds a condition-check POST to "check.do" for a policy and hands it to the inherited build
 * helper, which yields an Observable of ResponseResult<ConditionBean>. One shared instance is
 * reached through get(), held by the nested Inner class. The request combines the policy id, the
 * ECU model read from preference settings, the inherited diagnose record id, and a communication
 * number and terminal type taken from the current vehicle, each falling back to an inherited
 * default.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
import com.privobex.fawjf.ids.business.api.domain.ConditionBean;
import com.privobex.fawjf.ids.helper.VehicleInfoHelper;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class ConditionActionImpl extends BaseVHGApiAction implements IConditionAction {

    /**
     * Returns the instance held by Inner, which is created when Inner is first loaded; the
     * protected constructor lets subclasses exist while callers share this one.
     */
    public static ConditionActionImpl get() {
        return Inner.INSTANCE;
    }

    protected static class Inner {
        public static ConditionActionImpl INSTANCE = new ConditionActionImpl();
    }

    protected ConditionActionImpl() {
    }

    @Override
    public Observable<ResponseResult<ConditionBean>> checkCondition(final String policyId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The vehicle may be null, and then both values below take their inherited
                // defaults.
                VHGVehicleEntity vehicle = VehicleInfoHelper.getInstance().getVehicle();
                // 优先使用车辆自身的通讯号与终端类型，缺省时回退到默认值
                String    mcode = vehicle != null ? vehicle.getCommNo() : null;
                // Zero stands for "no terminal type", so a missing vehicle and a vehicle that
                // reports 0 both end up using terminalType().intValue().
                int terminalType = vehicle != null ? vehicle.getTerminalKind() : 0;
                // The ECU model sent as "ecuList" comes from the stored DiagnoseEcuInfoCompat
                // settings, not from the vehicle entity.
                DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                ParameterBuilder parameterBuilder = ParameterBuilder
                        .create()
                        .addParam("policyId", policyId)
                        .addParam("ecuList", diagnoseEcuInfo.getEcuModel())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("mcode", mcode == null ? mcode() : mcode)
                        .addParam("terminalType", terminalType == 0 ? terminalType().intValue() : terminalType);
                return service.post(getActionPath("check.do"), parameterBuilder.build());
            }
        }, ConditionBean.class);
    }
}

/*
 * Asks the VHG backend, through "check.do", whether diagnostic conditions are met for a condition
 * policy. The request carries the policy id, the ECU model from stored target info, the inherited
 * diagnose record id, and the vehicle's communication number and terminal kind. When
 * VehicleInfoHelper has no vehicle, those last two come from the inherited mcode() and
 * terminalType().
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
import com.privobex.fawjf.ids.business.api.domain.ConditionBean;
import com.privobex.fawjf.ids.business.api.repository.action.IConditionAction;
import com.privobex.fawjf.ids.helper.VehicleInfoHelper;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class ConditionActionImpl extends BaseVHGApiAction implements IConditionAction {
    /**
     * The holder's instance is created the first time get() touches Inner.
     */
    protected static class Inner {
        public static ConditionActionImpl INSTANCE = new ConditionActionImpl();
    }

    public static ConditionActionImpl get() {
        return Inner.INSTANCE;
    }

    /**
     * The protected constructor limits creation to subclasses and this package. Other callers go
     * through get().
     */
    protected ConditionActionImpl() {
    }

    /**
     * 根据工况策略与ECU编号校验诊断工况是否满足
     */
    @Override
    public Observable<ResponseResult<ConditionBean>> checkCondition(String policyId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                VHGVehicleEntity vehicle = VehicleInfoHelper.getInstance().getVehicle();
                String mcode = null;
                // Zero marks "no terminal kind from the vehicle" and triggers the fallback below.
                int terminalType = 0;
                if (vehicle != null) {
                    mcode = vehicle.getCommNo();
                    terminalType = vehicle.getTerminalKind();
                }
                // The result is dereferenced without a check, so stored DiagnoseEcuInfoCompat
                // target info is expected before the request is built.
                DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                // A vehicle with terminal kind 3 sends terminalType 3. With no vehicle, mcode
                // falls back to mcode() and terminalType to terminalType().intValue(). A vehicle
                // whose kind is 0 also falls back.
                parameterBuilder.addParam("policyId", policyId)
                        .addParam("ecuList", diagnoseEcuInfo.getEcuModel())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("mcode", mcode == null ? mcode() : mcode)
                        .addParam("terminalType", terminalType == 0 ? terminalType().intValue() : terminalType);
                return service.post(getActionPath("check.do"), parameterBuilder.build());
            }
        }, ConditionBean.class);
    }
}

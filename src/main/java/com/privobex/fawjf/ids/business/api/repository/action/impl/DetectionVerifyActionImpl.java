/*
 * Checks, by a GET to "writePermitMenu/getByPermitCodeAndMenuCode", the write permission for one
 * menu code. The menu code is paired with the permit code from DetectionSecurityType.parseCode()
 * and the mcode cached by VHGCacheManager, and the reply is typed as DetectionVerifyEntity.
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.privobex.fawjf.ids.business.api.domain.DetectionVerifyEntity;
import com.privobex.fawjf.ids.business.api.repository.action.IDetectionVerifyAction;
import com.privobex.fawjf.ids.config.DetectionSecurityType;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class DetectionVerifyActionImpl extends BaseSDKApiAction implements IDetectionVerifyAction {

    /**
     * Private holder. The instance is created by class initialization on the first call to get().
     */
    private static class Inner {
        private static final DetectionVerifyActionImpl INSTANCE = new DetectionVerifyActionImpl();
    }

    public static DetectionVerifyActionImpl get() {
        return Inner.INSTANCE;
    }

    @Override
    public Observable<ResponseResult<DetectionVerifyEntity>> queryMenuVerify(final String menuCode) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                // The permit code and mcode are read when build() runs, so they reflect the
                // security type and cache at request time.
                parameterBuilder.addParam("menuCode", menuCode)
                        .addParam("permitCode", DetectionSecurityType.parseCode().getCode())
                        .addParam("mcode", VHGCacheManager.getInstance().getMcode());
                // 获取校验结果
                return service.get(getActionPath("writePermitMenu/getByPermitCodeAndMenuCode"), parameterBuilder.build());
            }
        }, DetectionVerifyEntity.class);
    }
}

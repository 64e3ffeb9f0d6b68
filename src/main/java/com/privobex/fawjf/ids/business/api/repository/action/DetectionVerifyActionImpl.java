/*
 * Asks the server, by GET, whether a menu is covered by the current write permit, returning an
 * Observable of ResponseResult<DetectionVerifyEntity>. The permit code comes from
 * DetectionSecurityType.parseCode() and is read inside the request builder, together with the menu
 * code. The single instance is reached through get() and created lazily by the private Inner
 * holder.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.privobex.fawjf.ids.business.api.domain.DetectionVerifyEntity;
import com.privobex.fawjf.ids.config.DetectionSecurityType;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class DetectionVerifyActionImpl extends BaseSDKApiAction implements IDetectionVerifyAction {

    public static DetectionVerifyActionImpl get() {
        return DetectionVerifyActionImpl.Inner.INSTANCE;
    }

    private static class Inner {
        private static final DetectionVerifyActionImpl INSTANCE = new DetectionVerifyActionImpl();
    }

    @Override
    public Observable<ResponseResult<DetectionVerifyEntity>> queryMenuVerify(final String menuCode) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Both query values go on the GET request; the permit code depends only on
                // DetectionSecurityType, so callers supply just the menu code.
                ParameterBuilder builder = ParameterBuilder.create()
                        .addParam("menuCode", menuCode)
                        .addParam("permitCode", DetectionSecurityType.parseCode().getCode());
                return service.get(getActionPath("writePermitMenu/getByPermitCodeAndMenuCode"), builder.build());
            }
        }, DetectionVerifyEntity.class);
    }
}

/*
 * Sends a rewrite-log request. rewritelogs passes the caller's vin and fileId, together with mcode
 * and terminalType from inherited accessors, to rewritelogs.do by GET and maps the reply to a
 * String.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolRewriteLogAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class VHGEolRewriteLogActionImpl extends BaseVHGApiAction implements IEolRewriteLogAction {
    /**
     * The vin sent is the caller's argument, so the inherited vin() accessor used by the ECU
     * connect call is not called here. fileId is a boxed Long handed directly to addParam.
     */
    @Override
    public Observable<ResponseResult<String>> rewritelogs(final String vin, final Long fileId) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The map is assembled when build() runs, so mcode() and terminalType() are read
                // then, not when rewritelogs is called.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("vin", vin)
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("fileId", fileId)
                        .build();
                return service.get(getActionPath("rewritelogs.do"), requestParams);
            }
        };
        // String.class means the result payload is carried as a String.
        return build(builder, String.class);
    }
}

/*
 * Asks the server, through the check action, whether a device described by manufacturer, brand,
 * model, display and system strings passes its check; the answer is read as a Boolean.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPhoneDeviceInfoAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class PhoneDeviceinfoActionImpl extends BaseClientApiAction implements IPhoneDeviceInfoAction {

    @Override
    public Observable<ResponseResult<Boolean>> check(String manufacturer,String brand,String model,String display,String userSystem) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();

                // All five values are sent as form parameters under their own names. None is
                // checked or filled in on the client, so null or empty values reach
                // ParameterBuilder as they are.
                builder.addParam("manufacturer", manufacturer)
                        .addParam("brand", brand)
                        .addParam("model", model)
                        .addParam("display", display)
                        .addParam("userSystem",userSystem);

                return service.post(getActionPath("check"), builder.build());
            }
        }, Boolean.class);
    }
}

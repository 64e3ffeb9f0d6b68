/*
 * Fetches a page of EOL file entries filtered by ECU and vehicle series and model. Only the
 * parameters that were supplied are posted to the list action, and the reply is returned as a list
 * of EolFileEntity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolFileAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class EolFileActionImpl extends BaseClientApiAction implements IEolFileAction {

    @Override
    public Observable<ResponseResult<List<EolFileEntity>>> list(final Integer page, final Integer size, final String ecuSeries, final String ecuModel, final String vehicleSeries, final String vehicleModel) {
        return buildList(new RequestBuilder<ResponseBody>() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();
                // page is sent when it is zero or more, so page 0 is kept, but size only when it
                // is above zero. Null or negative values drop the parameter.
                if (page != null && page >= 0) {
                    builder.addParam("page", page.toString());
                }
                if (size != null && size > 0) {
                    builder.addParam("size", size.toString());
                }
                // Each filter is added only when Check.isEmpty is false for it. Example: page 0,
                // size 0, ecuSeries "A1" and the other filters null send just page=0 and
                // ecuSeries=A1.
                if (!Check.isEmpty(vehicleSeries)) {
                    builder.addParam("vehicleSeries", vehicleSeries);
                }
                if (!Check.isEmpty(vehicleModel)) {
                    builder.addParam("vehicleModel", vehicleModel);
                }
                if (!Check.isEmpty(ecuModel)) {
                    builder.addParam("ecuModel", ecuModel);
                }
                if (!Check.isEmpty(ecuSeries)) {
                    builder.addParam("ecuSeries", ecuSeries);
                }
                return service.post(getActionPath("list"), builder.build());
            }
        }, EolFileEntity.class);
    }
}

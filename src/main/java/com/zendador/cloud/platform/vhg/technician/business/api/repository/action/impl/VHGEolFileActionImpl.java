/*
 * Fetches EOL files with one GET to getFiles.do, filtered by vehicle series, model and
 * configuration and paged by page and size. It sends only the caller's five values and none of the
 * inherited session values.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGFileEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolFileAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class VHGEolFileActionImpl extends BaseVHGApiAction implements IEolFileAction {
    /**
     * page and size are boxed Integers passed straight to addParam, and this method applies no
     * range check of its own.
     */
    @Override
    public Observable<ResponseResult<VHGFileEntity>> getFiles(final String vehicleSeries, final String vehicleModel, final String vehicleConfig, final Integer page, final Integer size) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("vehicleSeries", vehicleSeries)
                        .addParam("vehicleModel", vehicleModel)
                        .addParam("vehicleConfig", vehicleConfig)
                        .addParam("page", page)
                        .addParam("size", size)
                        .build();
                return service.get(getActionPath("getFiles.do"), requestParams);
            }
        };
        // build is used, so the paged reply is mapped to one VHGFileEntity rather than to a List.
        return build(builder, VHGFileEntity.class);
    }
}

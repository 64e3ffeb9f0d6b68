/*
 * Posts a list of ECU channel entities to the "add" action and returns the reply as an Observable
 * of a generic result.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuChannelEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IChannelInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class ChannelInfoActionImpl extends BaseVHGApiAction implements IChannelInfoAction {

    @Override
    public Observable<ResponseResult<Object>> add(List<EcuChannelEntity> channelInfos) {
        // The builder only describes the HTTP call; the inherited build pairs it with Object.class
        // to produce the ResponseResult, so the reply has no specific payload type.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The list is the POST body.
                return service.postBody(getActionPath("add"), channelInfos);
            }
        }, Object.class);
    }
}

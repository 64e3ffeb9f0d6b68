/*
 * Looks up the work-order count for one account with a GET, using the service and getActionPath
 * inherited from WorkOrderCountBaseApiAction. A single instance is held in a private holder class
 * and reached through get().
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IWorkOrderCountAction;
import com.privobex.fawjf.sdk.business.api.repository.action.client.WorkOrderCountBaseApiAction;
import com.privobex.fawjf.sdk.domain.WorkOrderCountEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 工单数量
 */

public class WorkOrderCountActionImpl extends WorkOrderCountBaseApiAction implements IWorkOrderCountAction {
    /**
     * 获取WorkOrderCountActionImpl实例对象
     *
     * @return WorkOrderCountActionImpl实例对象
     */
    public static WorkOrderCountActionImpl get() {
        return WorkOrderCountActionImpl.Inner.INSTANCE;
    }

    @Override
    public Observable<ResponseResult<WorkOrderCountEntity>> getWorkOrderCount(String account) {
        // build is used rather than buildList because the result carries a single
        // WorkOrderCountEntity.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The account is the only query parameter, and the map is built fresh each time
                // build() runs.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("account", account).build();

                return service.get(getActionPath("niuWorkOrder/getEntry"), params);
            }
        }, WorkOrderCountEntity.class);

    }


    /**
     * 实例管理器
     */
    private static class Inner {
        /**
         * The instance is created eagerly when Inner loads, which happens on the first get() call.
         */
        private static final WorkOrderCountActionImpl INSTANCE = new WorkOrderCountActionImpl();
    }
}

/*
 * Fetches titles for a list of OBD fault codes by posting an ObdDtcTitleReq built from the codes
 * and the ECU model, and returns the titles as a list observable.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
import com.privobex.fawjf.sdk.business.api.domain.ObdDtcTitleReq;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IObdDtcInfoAction;
import com.privobex.fawjf.sdk.domain.ObdDtcTitleEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * @desription : OBD远程故障码状态查询
 */

public class ObdDtcInfoActionImpl extends BaseVHGApiAction implements IObdDtcInfoAction {

    /**
     * 获取ObdDtcInfoActionImpl实例对象
     *
     * @return ObdDtcInfoActionImpl实例对象
     */
    public static ObdDtcInfoActionImpl get() {
        return ObdDtcInfoActionImpl.Inner.INSTANCE;
    }

    /**
     * Because the constructor is protected, code outside this package and its subclasses has to go
     * through get() for the shared instance.
     */
    protected ObdDtcInfoActionImpl() {
    }

    @Override
    public Observable<ResponseResult<List<ObdDtcTitleEntity>>> getDtcTitle(final List<String> dtcs, final String ecuModel) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The body is created inside build(), each time it runs, from the dtcs and
                // ecuModel captured when getDtcTitle was called.
                final ObdDtcTitleReq req = new ObdDtcTitleReq(dtcs, ecuModel);
                return service.postBody(getActionPath("dtcinfo/query"), req);
            }
        }, ObdDtcTitleEntity.class);
    }

    private static class Inner {
        /**
         * The instance is created when Inner is first loaded, and only get() triggers that.
         */
        static ObdDtcInfoActionImpl INSTANCE = new ObdDtcInfoActionImpl();
    }
}

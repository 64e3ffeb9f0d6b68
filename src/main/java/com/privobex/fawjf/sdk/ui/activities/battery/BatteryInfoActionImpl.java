/*
 * Carries out the battery endpoints using the service and build helper inherited from
 * BaseVCIApiAction. Each method passes build a RequestBuilder that makes the HTTP call, together
 * with the bean class that build uses to type the ResponseResult. A single shared instance is
 * reached through get().
 */
package com.privobex.fawjf.sdk.ui.activities.battery;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.business.api.repository.action.BaseVCIApiAction;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class BatteryInfoActionImpl extends BaseVCIApiAction implements BatteryInfoAction {

    /**
     * Holder class: INSTANCE is created when get() first touches Inner, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class Inner {
        private static final BatteryInfoActionImpl INSTANCE = new BatteryInfoActionImpl();
    }

    public static BatteryInfoActionImpl get() {
        return Inner.INSTANCE;
    }

    @Override
    public Observable<ResponseResult<BatteryInfoBean>> getLastBatterySoc(String vin) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The snapshot request is a get() call with a one-entry map holding the VIN.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vin", vin)
                        .build();
                return service.get(getActionPath(GETLASTBATTERYSOC), params);
            }
        }, BatteryInfoBean.class);
    }

    @Override
    public Observable<ResponseResult<BatteryHistoryBean>> getHistoryBatterySoc(String vin, int searchCode, String startTime, String endTime) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // History is sent with postBody; searchCode is turned into a String so that every
                // value in the map is a String.
                Map params = new HashMap<>();
                params.put("vin", vin);
                params.put("searchCode", String.valueOf(searchCode));
                params.put("startTime", startTime);
                params.put("endTime", endTime);
                return service.postBody(getActionPath(GETHISTORYBATTERYSOC), params);
            }
        }, BatteryHistoryBean.class);
    }
}

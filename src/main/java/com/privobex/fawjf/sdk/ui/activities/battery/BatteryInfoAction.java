/*
 * Declares the two battery endpoints under the vehicleParam action path: one returns the latest
 * battery SOC snapshot for a VIN, the other returns SOC history for a VIN, filtered by a search
 * code and a start and end time.
 */
package com.privobex.fawjf.sdk.ui.activities.battery;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

@RequestAction("/rxd-biz-considerate-service/vehicleParam")
public interface BatteryInfoAction {
    String GETLASTBATTERYSOC = "getLastBatterySoc";
    String GETHISTORYBATTERYSOC = "getHistoryBatterySoc";

    @RequestMethod(GETLASTBATTERYSOC)
    Observable<ResponseResult<BatteryInfoBean>> getLastBatterySoc(String vin);

    @RequestMethod(GETHISTORYBATTERYSOC)
    Observable<ResponseResult<BatteryHistoryBean>> getHistoryBatterySoc(String vin, int searchCode, String startTime, String endTime);
}

/*
 * Starts, stops and polls work-data monitoring on the box service. Start and stop replies are
 * parsed by createJsonFile, while the polled result is parsed here with gson().
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxWorkDataAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WorkDataMonitorInfoResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxWorkDataActionImpl extends BaseCarBoxDelegate implements ICarBoxWorkDataAction {

    public CarBoxWorkDataActionImpl(BoxService core) { super(core); }


    @Override
    public CarBoxObservable<JsonResult> startWorkDataMonitor(int type, String idsData) {
        // type and idsData go to the service as given; the caller builds the id string.
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().startMonitor(type, idsData));
    }

    @Override
    public CarBoxObservable<JsonResult> stopWorkDataMonitor() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().stopMonitor());
    }

    @Override
    public CarBoxObservable<WorkDataMonitorInfoResult> obtainWorkDataMonitorResult() {
        return CarBoxObservable.createDefault(() -> {
            String jsonString = service().getMonitorResult();

            WorkDataMonitorInfoResult resultInfo;
            try {
                // There is no null fallback here: Gson returns null for a null or empty reply, so
                // resultInfo can be null.
                resultInfo = gson().fromJson(jsonString, WorkDataMonitorInfoResult.class);
            } catch (Exception ex) {
                // A parse failure becomes a failed JsonResult carrying the exception text, re-read
                // as WorkDataMonitorInfoResult so the return type stays the same.
                String errInfo = new JsonResult(false, ex.getLocalizedMessage()).toJson();
                resultInfo = gson().fromJson(errInfo, WorkDataMonitorInfoResult.class);
            }

            return resultInfo;
        });
    }
}

/*
 * Starts, stops and sets the location for cloud diagnosis on the box service; start and stop
 * replies are parsed by createJsonFile, while the location setter returns a fixed success.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxOwnerAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxOwnerActionImpl extends BaseCarBoxDelegate implements ICarBoxOwnerAction {

    public CarBoxOwnerActionImpl(BoxService core) { super(core); }


    @Override
    public CarBoxObservable<JsonResult> runCloudDiagnosis(String data, int timeOut, String diagParam) {
        // timeOut and diagParam pass straight through; no default or range is applied here.
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().runCloudDiagnosis(data, timeOut, diagParam));
    }

    @Override
    public CarBoxObservable<JsonResult> stopCloudDiagnosis() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().stopCloudDiagnosis());
    }

    @Override
    public CarBoxObservable<JsonResult> setCloudDiagnosisLocation(int locationType, double lengituted, double latitude) {
        // The service method returns nothing, so the result is JsonResult(true) whenever it
        // returns without throwing.
        return CarBoxObservable.createDefault(() -> {
            service().setCloudDiagnosisLocation(locationType, lengituted, latitude);
            return new JsonResult(true);
        });
    }
}

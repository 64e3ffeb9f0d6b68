/*
 * Declares the cloud diagnosis actions: start it with data, a timeout and parameters, stop it, and
 * set its location from a type and two coordinates.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;

public interface ICarBoxOwnerAction {

    CarBoxObservable<JsonResult> runCloudDiagnosis(String data, int timeOut, String diagParam);

    CarBoxObservable<JsonResult> stopCloudDiagnosis();

    CarBoxObservable<JsonResult> setCloudDiagnosisLocation(int locationType, double lengituted, double latitude);
}

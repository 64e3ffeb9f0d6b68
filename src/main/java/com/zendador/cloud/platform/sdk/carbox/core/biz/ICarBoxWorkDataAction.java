/*
 * Starts a work data monitor for a type and an ids string, stops it, and reads its result through
 * obtainWorkDataMonitorResult.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WorkDataMonitorInfoResult;

public interface ICarBoxWorkDataAction {

    CarBoxObservable<JsonResult> startWorkDataMonitor(int type, String idsData);

    CarBoxObservable<JsonResult> stopWorkDataMonitor();

    CarBoxObservable<WorkDataMonitorInfoResult> obtainWorkDataMonitorResult();
}

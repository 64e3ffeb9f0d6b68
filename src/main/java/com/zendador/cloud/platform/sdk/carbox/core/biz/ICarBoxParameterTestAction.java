/*
 * Declares the parameter actions: reading the parameter list live or cached, and a monitor that
 * startParameterMonitor opens for a ParameterMonitorType and a list of ParameterInfoEntity,
 * obtainParameterMonitorResult reads and stopParameterMonitor ends. Each returns a
 * CarBoxObservable carrying the outcome.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import java.util.List;

public interface ICarBoxParameterTestAction {

    CarBoxObservable<ParameterInfoJsonResult> readParameterInfo();

    CarBoxObservable<ParameterInfoJsonResult> readParameterInfoCache();

    CarBoxObservable<JsonResult> startParameterMonitor(ParameterMonitorType type, List<ParameterInfoEntity> parameters);

    CarBoxObservable<JsonResult> stopParameterMonitor();

    CarBoxObservable<ParameterMonitorInfoResult> obtainParameterMonitorResult();
}

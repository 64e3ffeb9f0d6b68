/*
 * Reads the basic info, either fresh or through a separate cached variant; both give the same
 * result type.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;

public interface ICarBoxBasicInfoAction {

    CarBoxObservable<BasicInfoJsonResult> readBasicInfo();

    CarBoxObservable<BasicInfoJsonResult> readBasicInfoCache();
}

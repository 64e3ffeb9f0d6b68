/*
 * Reads the dynamic tests, live or through a cached variant, and runs setTest on one, given either
 * as a sid with a parameter string or as a DynamicInfoEntity; both setTest forms give the same
 * result type.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

public interface ICarBoxDynamicTestAction {

    CarBoxObservable<DynamicTestInfoJsonResult> readDynamicTestInfo();

    CarBoxObservable<DynamicTestInfoJsonResult> readDynamicTestInfoCache();

    CarBoxObservable<DynamicSetTestInfoJsonResult> setTest(int sid, String params);

    CarBoxObservable<DynamicSetTestInfoJsonResult> setTest(DynamicInfoEntity dynamicInfoEntity);
}

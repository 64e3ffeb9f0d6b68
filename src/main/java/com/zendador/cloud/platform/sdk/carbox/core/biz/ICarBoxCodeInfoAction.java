/*
 * Reads the code info, live or through a cached variant, and writes back a value of the same type
 * those reads return.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

public interface ICarBoxCodeInfoAction {

    CarBoxObservable<CodeInfoJsonResult> readCodeInfo();

    CarBoxObservable<CodeInfoJsonResult> readCodeInfoCache();

    CarBoxObservable<WriteInfoJsonResult> writeCodeInfo(CodeInfoJsonResult info);
}

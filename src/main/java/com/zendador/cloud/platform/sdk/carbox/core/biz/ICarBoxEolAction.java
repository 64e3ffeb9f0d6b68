/*
 * Declares the EOL file actions: checking, writing and reading, each driven by a string value, and
 * writeEolReturn, which takes no value and gives a write result.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.ReadInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

public interface ICarBoxEolAction {

    CarBoxObservable<WriteInfoJsonResult> checkEolFile(String value);

    CarBoxObservable<WriteInfoJsonResult> writeEolFile(String value);

    CarBoxObservable<WriteInfoJsonResult> writeEolReturn();

    CarBoxObservable<ReadInfoJsonResult> readEolFile(String value);
}

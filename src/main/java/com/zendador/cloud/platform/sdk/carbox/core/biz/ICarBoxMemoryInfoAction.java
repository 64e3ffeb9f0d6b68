/*
 * Reads and writes box memory at an address given as a string, with a size; the write also takes
 * its data as a string.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.MemoryInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

public interface ICarBoxMemoryInfoAction {

    CarBoxObservable<MemoryInfoJsonResult> readMemoryInfo(String address, int size);

    CarBoxObservable<WriteInfoJsonResult> writeMemoryInfo(String address, int size, String data);
}

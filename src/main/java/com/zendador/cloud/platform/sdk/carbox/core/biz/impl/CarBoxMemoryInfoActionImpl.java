/*
 * Reads or writes a block of box memory by passing an address string and a size to the service and
 * parsing its reply with createJsonFile.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxMemoryInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.MemoryInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxMemoryInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxMemoryInfoAction {

    public CarBoxMemoryInfoActionImpl(BoxService core) { super(core); }


    @Override
    public CarBoxObservable<MemoryInfoJsonResult> readMemoryInfo(String address, int size) {
        // Address and size are forwarded unchecked; any range or format rule is left to the
        // service.
        return CarBoxObservable.createJsonFile(MemoryInfoJsonResult.class, () -> service().getMemoryInfo(address, size));
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeMemoryInfo(String address, int size, String data) {
        // data is forwarded as-is alongside size; nothing here compares its length with size.
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeMemoryInfo(address, size, data));
    }
}

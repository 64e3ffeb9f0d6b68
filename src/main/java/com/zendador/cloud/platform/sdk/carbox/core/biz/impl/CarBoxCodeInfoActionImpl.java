/*
 * Reads and writes code info on a BoxService through CarBoxObservable. Reads are typed as
 * CodeInfoJsonResult, either live via getCodeInfo or cache-only with a plain OK status. A write
 * serializes a CodeInfoJsonResult to JSON, passes it to writeCodeInfo and types the reply as
 * WriteInfoJsonResult.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxCodeInfoActionImpl extends BaseCarBoxDelegate
        implements ICarBoxCodeInfoAction {
    public CarBoxCodeInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<CodeInfoJsonResult> readCodeInfo() {
        return CarBoxObservable.createJsonFile(CodeInfoJsonResult.class, () -> service().getCodeInfo());
    }

    @Override
    public CarBoxObservable<CodeInfoJsonResult> readCodeInfoCache() {
        // This skips the device: the supplier only yields the OK code.
        return CarBoxObservable.createJsonFile(CodeInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeCodeInfo(final CodeInfoJsonResult info) {
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> {
            // The JSON from toJson is the only form of info the service receives, and a null info
            // throws inside the supplier.
            String infoJson = info.toJson();
            return service().writeCodeInfo(infoJson);
        });
    }
}

/*
 * Exposes the box service's EOL file operations as CarBoxObservable results, each reply parsed by
 * createJsonFile into a write or read result type.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEolAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.functions.EolCheckFileFunc;
import com.zendador.cloud.platform.sdk.carbox.core.result.ReadInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxEolActionImpl extends BaseCarBoxDelegate implements ICarBoxEolAction {

    public CarBoxEolActionImpl(BoxService core) { super(core); }


    @Override
    public CarBoxObservable<WriteInfoJsonResult> checkEolFile(String value) {
        // Unlike the other methods here, the parsed prepare reply is mapped through
        // EolCheckFileFunc before the caller sees it, so whatever that function applies becomes
        // part of this result.
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().prepareEolFile(value))
                .transform(result -> result.map(new EolCheckFileFunc()));
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeEolFile(String value) {
        // The value string goes to the service untouched; the EolCheckFileFunc mapping used by
        // checkEolFile is not applied here.
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeEolFile(value));
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeEolReturn() {
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeEolReturn());
    }

    @Override
    public CarBoxObservable<ReadInfoJsonResult> readEolFile(String value) {
        return CarBoxObservable.createJsonFile(ReadInfoJsonResult.class, () -> service().readEolFile(value));
    }
}

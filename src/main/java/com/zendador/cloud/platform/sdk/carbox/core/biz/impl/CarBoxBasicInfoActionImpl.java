/*
 * Exposes basic-info reads of a BoxService as CarBoxObservable values typed as
 * BasicInfoJsonResult. Each method hands createJsonFile the result class and a supplier of a
 * status value.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxBasicInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxBasicInfoActionImpl extends BaseCarBoxDelegate
        implements ICarBoxBasicInfoAction {
    public CarBoxBasicInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<BasicInfoJsonResult> readBasicInfo() {
        // Only this variant queries the device, through service().getBasicInfo().
        return CarBoxObservable.createJsonFile(BasicInfoJsonResult.class, () -> service().getBasicInfo());
    }

    @Override
    public CarBoxObservable<BasicInfoJsonResult> readBasicInfoCache() {
        // No device call is made: the supplier just reports the OK code, so any data comes from
        // createJsonFile itself rather than from a new device query.
        return CarBoxObservable.createJsonFile(BasicInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }
}

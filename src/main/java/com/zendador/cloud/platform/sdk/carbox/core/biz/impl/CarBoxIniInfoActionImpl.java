/*
 * Reads and writes the box's INI and calibration data through the service, parsing each reply into
 * a result class via createJsonFile. The cache variants skip the service and hand createJsonFile
 * only the OK code.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxIniInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CalibrationInfoResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.lorrazo.carbox.BoxService;

public class CarBoxIniInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxIniInfoAction {

    public CarBoxIniInfoActionImpl(BoxService core) { super(core); }


    @Override
    public CarBoxObservable<IniInfoJsonResult> readIniInfo() {
        return CarBoxObservable.createJsonFile(IniInfoJsonResult.class, () -> service().getIniInfo());
    }

    @Override
    public CarBoxObservable<IniInfoJsonResult> readIniInfoCache() {
        // No service call is made; the result depends solely on how createJsonFile handles the OK
        // code.
        return CarBoxObservable.createJsonFile(IniInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeIniInfo(IniInfoJsonResult value) {
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> {
            // Serialisation runs inside the supplier, so it happens when the supplier is invoked
            // rather than when writeIniInfo is called, and a null value fails there with a
            // NullPointerException.
            String dataJson = value.toJson();
            return service().writeIniInfo(dataJson);
        });
    }

    @Override
    public CarBoxObservable<CalibrationInfoResult> readCalibrationInfo() {
        return CarBoxObservable.createJsonFile(CalibrationInfoResult.class, () -> service().getCalibrationInfo());
    }

    @Override
    public CarBoxObservable<CalibrationInfoResult> readCalibrationInfoCache() {
        return CarBoxObservable.createJsonFile(CalibrationInfoResult.class, () -> ErrorCode.OK.getCode());
    }

    @Override
    public CarBoxObservable<IniInfoJsonResult> readIniInfoByClassify(String value) {
        // Passes the classify string straight to the service's filtered INI query.
        return CarBoxObservable.createJsonFile(IniInfoJsonResult.class, () -> service().getIniInfoBy(value));
    }
}

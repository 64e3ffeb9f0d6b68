/*
 * Reads the INI info live, cached or narrowed by a classify string, writes an IniInfoJsonResult
 * back, and reads the calibration info live or cached. The write takes the same type the INI reads
 * give.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CalibrationInfoResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

public interface ICarBoxIniInfoAction {

    CarBoxObservable<IniInfoJsonResult> readIniInfo();

    CarBoxObservable<IniInfoJsonResult> readIniInfoCache();

    CarBoxObservable<WriteInfoJsonResult> writeIniInfo(IniInfoJsonResult value);

    CarBoxObservable<CalibrationInfoResult> readCalibrationInfo();

    CarBoxObservable<CalibrationInfoResult> readCalibrationInfoCache();

    CarBoxObservable<IniInfoJsonResult> readIniInfoByClassify(String value);
}

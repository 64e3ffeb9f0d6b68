/*
 * Declares the fault-code actions. The DTC kinds that can be read or cleared are offered as
 * DtcType lists and as a map from one DtcType to a list of them; a chosen kind is then passed to
 * readDtc or clearDtc, or turned into its index. readFrameInfo takes its frame type as text.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import java.util.List;
import java.util.Map;

public interface ICarBoxDtcInfoAction {

    CarBoxObservable<Map<DtcType, List<DtcType>>> getDtcConfigActionsMap();

    CarBoxObservable<List<DtcType>> getReadDtcTypes();

    CarBoxObservable<List<DtcType>> getClearDtcTypes();

    CarBoxObservable<Integer> getReadIndex(DtcType readDtcType);

    CarBoxObservable<Integer> getClearIndex(DtcType clearDtcType);

    CarBoxObservable<DtcInfoJsonResult> readDtcCache();

    CarBoxObservable<DtcInfoJsonResult> readDtc(DtcType dtcType);

    CarBoxObservable<DtcInfoJsonResult> clearDtc(DtcType dtcType);

    CarBoxObservable<FrameInfoJsonResult> readFrameInfo(String type);
}

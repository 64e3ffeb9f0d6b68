/*
 * Declares the CAN bus actions: opening one or several channels, closing, reading the bus monitor,
 * parsing a DBC file, filtering and sending messages. Sending pairs with stopSendCanMessage, and
 * opening with closeCanBus.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CanMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DbcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanSendInfoEntity;

public interface ICarBoxCanBusAction {

    CarBoxObservable<JsonResult> openCanBus(CanBusType.Channel channel, CanBusType.Baud baud);

    /**
     * Raw-number form of the overload above, for callers that hold the channel and baud as plain
     * ints rather than CanBusType values.
     */
    CarBoxObservable<JsonResult> openCanBus(int channel, int baud);

    CarBoxObservable<JsonResult> openMultipleCan(String channel);

    CarBoxObservable<JsonResult> closeCanBus();

    CarBoxObservable<CanMonitorInfoResult> obtainCanBusMonitorResult();

    CarBoxObservable<DbcInfoJsonResult> parseDBCFile(String path);

    CarBoxObservable<JsonResult> setCanFilter(int useFilter, String filterInfo);

    CarBoxObservable<JsonResult> sendCanMessage(CanSendInfoEntity bean);

    CarBoxObservable<JsonResult> stopSendCanMessage();
}

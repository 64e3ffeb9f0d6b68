/*
 * Exposes CAN bus operations of a box device by forwarding each request to the BoxService held by
 * the base delegate. The JSON each call returns is wrapped in a CarBoxObservable of the matching
 * result type. Every service call sits inside a lambda handed to CarBoxObservable, and all but one
 * go through createJsonFile with the result class. Monitor results are the one case parsed here,
 * with their own fallback for empty and unparsable JSON.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CanMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DbcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanSendInfoEntity;
import com.lorrazo.carbox.BoxService;

public class CarBoxCanBusActionImpl extends BaseCarBoxDelegate implements ICarBoxCanBusAction
{

    /**
     * The service is handed to the base delegate, and every method below reaches it through
     * service().
     */
    public CarBoxCanBusActionImpl(BoxService service){
        super(service);
    }

    @Override
    public CarBoxObservable<JsonResult> openCanBus(CanBusType.Channel channel, CanBusType.Baud baud){
        // Converts the enum channel and baud to their numeric values and delegates to the int
        // overload, so both entry points end in the same openCan call.
        return openCanBus(channel.getChannelId(), baud.getBaud());
    }

    @Override
    public CarBoxObservable<JsonResult> openCanBus(int channel, int baud){
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().openCan(channel, baud));
    }

    @Override
    public CarBoxObservable<JsonResult> openMultipleCan(String channel){
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().openMultipleCan(channel));
    }

    @Override
    public CarBoxObservable<JsonResult> closeCanBus() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().closeCan());
    }

    @Override
    public CarBoxObservable<CanMonitorInfoResult> obtainCanBusMonitorResult() {
        return CarBoxObservable.createDefault(()->{
            final String json = service().getCanMonitorResult();

            try {
                // Gson returns null for null or empty input, so in that case the caller gets a
                // fresh empty CanMonitorInfoResult instead of null.
                CanMonitorInfoResult beanResult = gson().fromJson(json, CanMonitorInfoResult.class);
                return (beanResult == null) ? new CanMonitorInfoResult() : beanResult;
            } catch (Exception e) {
                e.printStackTrace();

                // Wrap the parse error into an error result of the expected type
                JsonResult tempResult = new JsonResult(true, e.getLocalizedMessage());
                // Round-tripping through JSON puts the error flag and message into a
                // CanMonitorInfoResult: Gson fills the fields the two classes share by name and
                // leaves the rest at their defaults.
                final String tempJson = tempResult.toJson();
                return gson().fromJson(tempJson, CanMonitorInfoResult.class);
            }

        });
    }

    @Override
    public CarBoxObservable<DbcInfoJsonResult> parseDBCFile(String path){
        return CarBoxObservable.createJsonFile(DbcInfoJsonResult.class, ()->service().parseDBCFile(path));
    }

    @Override
    public CarBoxObservable<JsonResult> setCanFilter(int useFilter, String filterInfo) {
        return CarBoxObservable.createJsonFile(JsonResult.class, ()->service().setCanFilter(useFilter, filterInfo));
    }

    @Override
    public CarBoxObservable<JsonResult> sendCanMessage(CanSendInfoEntity bean) {
        return CarBoxObservable.createJsonFile(JsonResult.class, ()->{
            // The entity is serialized inside the lambda, so conversion happens only when the
            // lambda is invoked, right before sendCan receives the JSON text.
            final String json = gson().toJson(bean);
            return service().sendCan(json);
        });
    }

    @Override
    public CarBoxObservable<JsonResult> stopSendCanMessage() {
        return CarBoxObservable.createJsonFile(JsonResult.class, ()->service().stopSendCan());
    }

}

/*
 * Drives parameter monitoring on the box: reads the parameter list live or through the cache path,
 * starts monitoring for chosen parameters, stops it, and polls the monitor output.
 * startParameterMonitor turns the entity list into a count plus a comma-joined sid string for the
 * service. obtainParameterMonitorResult parses the polled JSON itself with gson(), so parse
 * failures and empty replies still produce a result object.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.lorrazo.carbox.BoxService;

import java.util.List;

public class CarBoxParameterTestActionImpl extends BaseCarBoxDelegate implements ICarBoxParameterTestAction {

    public CarBoxParameterTestActionImpl(BoxService core) { super(core); }


    @Override
    public CarBoxObservable<ParameterInfoJsonResult> readParameterInfo() {
        return CarBoxObservable.createJsonFile(ParameterInfoJsonResult.class, () -> service().getParamInfo());
    }

    @Override
    public CarBoxObservable<ParameterInfoJsonResult> readParameterInfoCache() {
        // Skips the service; only the OK code is handed to createJsonFile.
        return CarBoxObservable.createJsonFile(ParameterInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }

    @Override
    public CarBoxObservable<JsonResult> startParameterMonitor(ParameterMonitorType type, List<ParameterInfoEntity> parameters) {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> {
            int monitorType = type.getType();
            // A null list is sent as size 0 with an empty id string, the same as an empty list.
            int size = parameters != null ? parameters.size() : 0;

            String idsData = "";
            if (parameters != null) {
                // Joins sids with commas and no trailing separator, keeping duplicates and list
                // order: sids 3, 7, 9 give "3,7,9" with size 3.
                for (ParameterInfoEntity entity : parameters) {
                    if (idsData.length() > 0) {
                        idsData += ("," + entity.sid);
                    } else {
                        idsData += ("" + entity.sid);
                    }
                }
            }

            // The type's int code, the count and the joined sids are sent together; size comes
            // from the list, not from counting commas.
            return service().startParamMonitor(monitorType, size, idsData);
        });
    }

    @Override
    public CarBoxObservable<JsonResult> stopParameterMonitor() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().stopParamMonitor());
    }

    /**
     * This method never hands back a parse exception. A bad reply becomes a result built from a
     * JsonResult(false, message) that carries the exception text.
     */
    @Override
    public CarBoxObservable<ParameterMonitorInfoResult> obtainParameterMonitorResult() {
        return CarBoxObservable.createDefault(() -> {
            String jsonString = service().getParamMonitorResult();

            ParameterMonitorInfoResult resultInfo;
            try {
                resultInfo = gson().fromJson(jsonString, ParameterMonitorInfoResult.class);
            } catch (Exception ex) {
                String errInfo = new JsonResult(false, ex.getLocalizedMessage()).toJson();
                resultInfo = gson().fromJson(errInfo, ParameterMonitorInfoResult.class);
            }

            // Gson returns null for a null or empty reply, so this fallback gives a failed result
            // with an empty message instead of null.
            if (resultInfo == null) {
                String errInfo = new JsonResult(false, "").toJson();
                resultInfo = gson().fromJson(errInfo, ParameterMonitorInfoResult.class);
            }

            return resultInfo;
        });
    }
}

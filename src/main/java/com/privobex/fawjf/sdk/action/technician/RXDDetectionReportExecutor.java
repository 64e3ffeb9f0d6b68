/*
 * Opens a diagnostic report in the common web view. It first adds the report URL as a parameter.
 * If the action has no usable VIN and an SCRM controller is registered, it blocks while it looks
 * the VIN up by order number. The action starts only when a usable VIN results. Otherwise the
 * result is an error toast.
 */
package com.privobex.fawjf.sdk.action.technician;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.BaseActionExecutor;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryParam;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryResult;
import com.privobex.fawjf.sdk.framework.controller.IFAWSCRMController;
import com.privobex.ids.configuration.UserType;

import io.reactivex.schedulers.Schedulers;

public class RXDDetectionReportExecutor extends BaseActionExecutor<RXDDetectionReportAction> {

    @Override
    protected UserType userType() {
        // Inside the expert app the report runs as an EXPERT user. Elsewhere the base class
        // decides the user type.
        return SdkDataHelper.get().isExpertApp() ? UserType.EXPERT : super.userType();
    }

    @Override
    protected Object doInBackground(RXDDetectionReportAction action) {
        // An unsupported action ends here with the result false, before any parameter is added.
        if (isUnsupported(action)) return false;

        action.getParams().put("url", WebUrlHelper.getInstance().getDiagnosticReportUrl());
        String vin = action.getVin();

        IFAWSCRMController scrmController = (IFAWSCRMController) ControllerSupportWrapper.getController("FAWSCRMController");
        // A VIN counts as usable only when it is non-null, non-empty and not the literal text
        // "null". With no SCRM controller, the action starts with whatever VIN it has, even an
        // empty one.
        if (scrmController == null || (vin != null && !vin.isEmpty() && !"null".equals(vin)))
            return startAction(action);

        FawSCRMQueryParam queryParam = new FawSCRMQueryParam();
        // The SCRM query uses the order number as its case id.
        queryParam.setCaseId(action.getOrderNumber());
        try {
            // blockingFirst holds this background thread until the first response arrives. Any
            // exception thrown, including one from an empty stream, is swallowed and leads to the
            // generic VIN-exception toast at the end.
            ResponseResult<FawSCRMQueryResult> vinResponse = scrmController
                    .getVINByOrderNumber(queryParam)
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
            // 成功状态并且返回对象不为空
            if (vinResponse != null && vinResponse.isSuccessful()) {
                // 如果数据不为空 则 设置新的 vin
                FawSCRMQueryResult queryResult = vinResponse.getData();

                if (queryResult == null) {// 返回的数据不可用
                    // A successful response with no data gives the "get VIN failed" toast,
                    // formatted with the server message.
                    return errorToast(action, action.getContext().getString(R.string.sdk_get_vin_fail, vinResponse.getMsg()));
                }
                String vinTemp = queryResult.getVin();
                // The returned VIN is trimmed. A null, blank or "null" value falls through, and so
                // does an unsuccessful response, and both end at the generic toast.
                if (vinTemp != null) {
                    vinTemp = vinTemp.trim();
                    if (!vinTemp.isEmpty() && !"null".equals(vinTemp)) {
                        // setVin updates the field and the "vin" parameter before the action is
                        // started again.
                        action.setVin(vinTemp);
                        // 并且重新提交
                        return startAction(action);
                    }
                }
                // 🉑 执行到此证明 vin 不可用
            }
        } catch (Exception ignored) {
        }
        // 异常
        return errorToast(action, R.string.sdk_get_vin_exception);
    }

    @Override
    protected String obtainActionName(RXDDetectionReportAction action) {
        return "app$comm_web_view";
    }
}

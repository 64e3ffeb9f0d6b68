/*
 * Declares one upload call that bundles the app, middleware and protocol database versions, the
 * user name, the feedback bean, device info, a file list and ECU info into a single request.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

/**
 * Sends question feedback to the server.
 */
public interface IFeedBackAction {
    /**
     * The result arrives through the Observable, wrapped in a ResponseResult whose payload is a
     * string.
     */
    Observable<ResponseResult<String>> upload(String appVersionName, String middlewareVersion, String protocolConfigDataBaseVersion, String userName, QuestionFeedbackBean bean, Map<String, String> deviceInfo, List<String> fileList, DiagnoseEcuInfoCompat diagnoseEcuInfoCompat);
}

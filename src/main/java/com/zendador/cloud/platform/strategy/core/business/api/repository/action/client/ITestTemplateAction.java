/*
 * Declares the single call that fetches test templates matching a vehicle and ECU description.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import io.reactivex.Observable;
import java.util.List;

/**
 * Server calls of the parameter and dynamic test templates.
 */
public interface ITestTemplateAction {
    /**
     * Narrows by vehicle series, model and configuration, ECU series and model, and category. The
     * matching templates arrive as a list.
     */
    Observable<ResponseResult<List<TemplateEntity>>> listTemplate(String vehicleSeries, String vehicleModel, String vehicleConfig, String ecuSeries, String ecuModel, String category);
}

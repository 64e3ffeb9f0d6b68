/*
 * Declares the client call that lists the server's EOL files page by page. Each call hands back an
 * Observable that yields a ResponseResult wrapping the list.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import io.reactivex.Observable;
import java.util.List;

/**
 * Lists the EOL files of the server.
 */
public interface IEolFileAction {
    /**
     * The page and size arguments pick the slice. The ECU series and model and the vehicle series
     * and model narrow which files are listed.
     */
    Observable<ResponseResult<List<EolFileEntity>>> list(Integer page, Integer size, String ecuSeries, String ecuModel, String vehicleSeries, String vehicleModel);
}

/*
 * Declares three vehicle lookups: brands with no input, series for a brand id, and models for a
 * brand id and a series id. Results arrive as an untyped Object Observable, so callers must cast
 * them.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;

import io.reactivex.Observable;

@RequestAction("vehicle/")
public interface IKnowledgeNewVehicleInfoAction {

    @RequestMethod("listBrands")
    Observable<Object> searchByBrand();

    @RequestMethod("listSeries")
    Observable<Object> searchBySeries(String brandId);

    @RequestMethod("listVehicleModel")
    Observable<Object> searchByModel(String brandId, String seriesId);
}

/*
 * Declares the knowledge repository operations of the controller. Each one hands its result to the
 * given ExecuteConsumer rather than returning it, in most cases as a RepositoryDataModel.
 * getNumByDtcode alone delivers an Integer, the count for the given trouble code key.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Controller of the knowledge repository: categories, search, detail and counts by trouble code.
 */
public interface RmiRepositoryController extends RmiController<RepositoryDataModel> {
    void getCategory(ExecuteConsumer<RepositoryDataModel> consumer);

    void initData(ExecuteConsumer<RepositoryDataModel> consumer);

    /**
     * Takes a type string and a keyword alongside the consumer.
     */
    void searchData(ExecuteConsumer<RepositoryDataModel> consumer, String dtType, String keyword);

    void getDetailById(ExecuteConsumer<RepositoryDataModel> consumer, long kno);

    void getNumByDtcode(ExecuteConsumer<Integer> consumer, String key);

    void getCommonPhonemon(ExecuteConsumer<RepositoryDataModel> consumer);
}

/*
 * Declares the remote controller named "expertUserListController", which fills one
 * ExpertUserListDataModel through four calls. These are an unfiltered list query, a query narrowed
 * by an ExpertListReq, and two loads of filter options. Every call returns a DataModelObservable
 * of that same model type.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.framework.datamodel.ExpertUserListDataModel;

public interface RmiExpertUserListController extends RmiController<ExpertUserListDataModel> {

    String ControllerName = "expertUserListController";
    /**
     * 查询专家列表
     */
    DataModelObservable<ExpertUserListDataModel> queryUserList();
    /**
     * 按筛选项查询专家列表
     */
    DataModelObservable<ExpertUserListDataModel> queryUserListByProvince(ExpertListReq param);
    /**
     * 获取查询筛选数据
     */
    DataModelObservable<ExpertUserListDataModel> getFilterDatas();
    /**
     * 获取在线状态筛选项
     */
    DataModelObservable<ExpertUserListDataModel> getassiststateList();
}

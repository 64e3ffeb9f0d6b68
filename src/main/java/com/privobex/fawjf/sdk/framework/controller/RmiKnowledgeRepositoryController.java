package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.sdk.framework.datamodel.KnowledgeDataModel;

public interface RmiKnowledgeRepositoryController extends RmiController<KnowledgeDataModel> {

    String ControllerName = "knowledgeRepositoryController";

    /**
     * 加载搜索方案列表
     *
     * @param pageNum  分页
     * @param pageSize 每页个数
     * @param type     故障码状态
     * @param keywood  关键字
     * @param dtcIds   相关的故障码
     */
    DataModelObservable<KnowledgeDataModel> queryScheme(int pageNum, int pageSize, int type, String keywood, String dtcIds);

    /**
     * 加载搜索的故障码列表
     *
     * @param pageNum  分页
     * @param pageSize 页面数量
     * @param keywood  关键字
     */
    DataModelObservable<KnowledgeDataModel> queryDtc(int pageNum, int pageSize, String keywood);

    /**
     * 加载知识库首页目录
     */
    DataModelObservable<KnowledgeDataModel> loadMenus();
}

/*
 * Declares the remote controller for rewrite applications. It can submit an application, page
 * through the application list, update an order's service state, cache an EOL file's rewrite info
 * locally, and record which EOL file the user downloaded. Each method returns an observable of
 * YQRewriteApplyDataModel.
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;

public interface YQRewriteApplyController extends RmiController<YQRewriteApplyDataModel> {

    /**
     * Unlike the camel-case names on other controllers, this value starts with capitals and
     * matches the interface's simple name exactly.
     */
    String ControllerName = "YQRewriteApplyController";

    /**
     * 提交刷写申请
     */
    DataModelObservable<YQRewriteApplyDataModel> submitRewriteApply(RewriteApplyReqBean reqBean);

    // 获取刷写申请列表
    DataModelObservable<YQRewriteApplyDataModel> obtainRewriteApplyList(String webServiceIdString, int pageIndex, int pageSize);

    // 刷写状态提交（更新）
    DataModelObservable<YQRewriteApplyDataModel> updateRewriteApplyOrder(String webServiceIdString, int serviceState);

    /**
     * 缓存刷写eol文件信息
     * 将刷写信息通过RewriteApplyBean实体类缓存到本地数据库
     */
    DataModelObservable<YQRewriteApplyDataModel> cacheEolFile(RewriteApplyBean rewriteApplyBean);

    /**
     * 更新用户点击下载的eol文件
     */
    DataModelObservable<YQRewriteApplyDataModel> updateRewriteDownload(String webServiceIdString,
                                                               String eolFileName, String eolUpdateState);
}

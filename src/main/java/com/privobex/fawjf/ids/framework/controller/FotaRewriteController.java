/*
 * Declares the remote controller contract for FOTA rewriting: query packages, tasks and the policy
 * id, create a task, and poll a task's state by device serial. Each result arrives as an
 * observable of FotaRewriteApplyDataModel.
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;

/**
 * FOTA刷写控制器
 */
public interface FotaRewriteController extends RmiController<FotaRewriteApplyDataModel> {

    /**
     * Name string for this controller; code that matches on it must use this exact camel-case
     * value.
     */
    String ControllerName = "fotaRewriteController";

    /**
     * 查询刷写包
     */
    DataModelObservable<FotaRewriteApplyDataModel> queryRewritePackage();

    /**
     * 查询刷写任务
     */
    DataModelObservable<FotaRewriteApplyDataModel> queryRewriteTask();

    /**
     * 获取刷写配置编号
     */
    DataModelObservable<FotaRewriteApplyDataModel> queryPolicyId();

    /**
     * 创建刷写任务
     */
    DataModelObservable<FotaRewriteApplyDataModel> createRewriteTask(FotaRewriteTaskEntity model);

    /**
     * 查询刷写任务状态
     * @param deviceSerial：设备序列号
     */
    DataModelObservable<FotaRewriteApplyDataModel> queryRewriteTaskState(String deviceSerial);

}

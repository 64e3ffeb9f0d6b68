/*
 * Declares the remote controller for EOL rewriting: set a notification callback by host and port,
 * check and write an EOL file for a service id, report progress, and upload the rewrite record and
 * log file. Some methods return observables, while the file check, file write and progress methods
 * deliver results through an ExecuteConsumer callback instead.
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;

/**
 * Data model type for the observable results; progress uses UpdateProgressInfoEntity, and log
 * upload uses YQRewriteLogUploadDataModel.
 */
public interface YQEolRewriteController extends RmiController<YQEolRewriteDataModel> {

    /**
     * This name string differs from the interface name, so any code that matches on it must use
     * this exact mixed-case value.
     */
    String ControllerName = "eolReWriteCacheDetailsController";

    /**
     * 通知接口：设置刷写通知回调
     */
    DataModelObservable<YQEolRewriteDataModel> setNotificationCallback(int port, String host);

    /**
     * 写后刷写记录：诊断仪写完EOL后提交
     */
    DataModelObservable<YQEolRewriteDataModel> writeEolReturn();

    /**
     * EOL文件校验：校验ECU能否刷写EOL
     * @param webServiceId：注册服务的id
     * @param callback：结果回调
     */
    void checkEolFile(String webServiceId, ExecuteConsumer<YQEolRewriteDataModel> callback);

    /**
     * EOL文件写入ECU
     * @param webServiceId：注册服务的id
     * @param callback：结果回调
     */
    void writeEolFile(String webServiceId, ExecuteConsumer<YQEolRewriteDataModel> callback);

    /**
     * 获取EOL刷写进度
     */
    void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> callback);

    /**
     * 上传刷写记录
     * @param reqBean：上传刷写记录的网络请求参数实体类
     */
    DataModelObservable<YQEolRewriteDataModel> uploadRewriteRecord(RewriteUploadReqBean reqBean);

    /**
     * 上传刷写日志文件
     */
    DataModelObservable<YQRewriteLogUploadDataModel> uploadRewriteLogFile(String logType);
}

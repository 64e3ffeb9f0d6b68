package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.bean.FotaRewriteDeviceEntity;
import com.privobex.fawjf.ids.bean.FotaRewritePolicyEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 远程刷写相关接口
 */
@RequestAction("/rxd-biz-base-diagnosis/remoteFlush")
public interface IFotaRewriteAction {

    /**
     * 控制器改写
     */
    String REMOTE_REWRITE_APPLY = "createFlushTask";

    /**
     * 控制器刷写文件查询
     */
    String REMOTE_REWRITE_QUERY_FILES = "getFileList";

    /**
     * 刷写脚本查询
     */
    String REMOTE_REWRITE_QUERY_POLICY_ID = "getWorkingConditionName";

    /**
     * 查询刷写任务
     */
    String REMOTE_REWRITE_QUERY_TASK = "getTaskByVin";

    /**
     * 查询刷写任务最新状态
     */
    String REMOTE_REWRITE_QUERY_TASK_STATE = "getTaskState";

    /**
     * 上报刷写结果
     */
    String REMOTE_REWRITE_UPLOAD_TASK_STATE = "taskStatusReport";

    /**
     * 创建控制器改写任务
     */
    @RequestMethod(REMOTE_REWRITE_APPLY)
    Observable<ResponseResult<List<FotaRewriteTaskEntity>>> createRewriteTask(FotaRewriteTaskEntity vehicleEntity);

    /**
     * 查询刷写执行方案
     */
    @RequestMethod(REMOTE_REWRITE_QUERY_POLICY_ID)
    Observable<ResponseResult<List<FotaRewritePolicyEntity>>> queryPolicyId(String vehicleModel, String vehicleSeries,
                                                                            String vehicleConfig);

    /**
     * 查询刷写文件
     */
    @RequestMethod(REMOTE_REWRITE_QUERY_FILES)
    Observable<ResponseResult<List<FotaRewriteDeviceEntity>>> queryRewritePackage(Integer fileType);

    /**
     * 查询任务列表
     */
    @RequestMethod(REMOTE_REWRITE_QUERY_TASK)
    Observable<ResponseResult<List<FotaRewriteTaskEntity>>> queryRewriteTask();

    /**
     * 查询任务刷写结果
     */
    @RequestMethod(REMOTE_REWRITE_QUERY_TASK_STATE)
    Observable<ResponseResult<List<FotaRewriteProgressEntity>>> queryRewriteTaskState(String taskId);
}

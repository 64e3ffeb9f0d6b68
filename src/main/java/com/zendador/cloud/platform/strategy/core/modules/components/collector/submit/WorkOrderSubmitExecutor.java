/*
 * Uploads locally stored work orders, together with their tasks, operation logs and log items, to
 * the service API. After each order is sent, it zips that order's data directory, uploads the zip,
 * and cleans up. The outer builder creates a SubmitExecutor and runs its create with the caller's
 * parameters. This loads the orders into the executor's list, which execute or autoSubmitexecute
 * then reads. A bare SubmitExecutor must therefore have create called before either submit method,
 * or both submit methods find no list and return an empty result.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkOrderSubmitExecutor extends Builder<WorkOrderSubmitExecutor.SubmitExecutor> {

    /**
     * Static factory; the builder holds no state, so each call just returns a fresh instance.
     */
    public static WorkOrderSubmitExecutor create(){
        return new WorkOrderSubmitExecutor();
    }

    @Override
    public SubmitExecutor build(Object... params) throws Exception {
        // Runs create immediately, so the returned executor already holds its order list and is
        // ready for execute.
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(params);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<WorkOrderInfoEntity>, ResponseResult<String>> {

        /**
         * Orders loaded by create and walked by both submit methods; stays null when a given code
         * matches no stored order.
         */
        private List<WorkOrderInfoEntity> list;

        @Override
        public List<WorkOrderInfoEntity> create(Object... params) {
            String workOrderCode = null;
            // If params is empty or its first element is not a String, the exception is caught and
            // printed. The code stays null, so the method falls through to loading every stored
            // order rather than failing.
            try{
                workOrderCode = (String) params[0];
            }catch (Exception e){
                e.printStackTrace();
            }
            // A non-empty code selects a single order by its code, wrapped in a one-element list.
            // Otherwise every order in the table is loaded.
            if(!Check.isEmpty(workOrderCode)){
                WorkOrderInfoEntity orderEntity = WorkOrderInfoTableDao.get().queryByCode(workOrderCode);
                if(orderEntity != null){
                    list = new ArrayList<>();
                    list.add(orderEntity);
                }
            } else {
                list = WorkOrderInfoTableDao.get().query();
            }
            // The list is also returned, but the submit methods read the field, not this value.
            return list;
        }

        @Override
        public ResponseResult<String> execute() {
            // Null or empty list skips all work and falls through to a bare ResponseResult.
            if(!Check.isEmpty(list)){
                List<TaskOperationLogInfoEntity> infoEntities;
                List<TaskOperationLogItemEntity> itemEntities;
                List<TaskInfoEntity> taskInfoList;
                // Builds the object graph before sending: order to tasks by the order code, task
                // to operation logs by the task code, operation log to items by its category. Each
                // level's items are set only when the query returns something, so an order with no
                // tasks keeps whatever items it already had.
                for(WorkOrderInfoEntity entity : list){
                    taskInfoList = TaskInfoTableDao.get().queryByTaskCode(entity.getCode());
                    if(!Check.isEmpty(taskInfoList)){
                        entity.setItems(taskInfoList);
                        for(TaskInfoEntity taskInfo : taskInfoList){
                            infoEntities = TaskOperationInfoTableDao.get().queryByCode(taskInfo.getCode());
                            if(!Check.isEmpty(infoEntities)){
                                taskInfo.setItems(infoEntities);
                                for(TaskOperationLogInfoEntity infoEntity : infoEntities){
                                    itemEntities = TaskOperationItemTableDao.get().queryByCategory(infoEntity.getCategory());
                                    if(!Check.isEmpty(itemEntities)){
                                        infoEntity.setItems(itemEntities);
                                    }
                                }
                            }
                        }
                    }
                }
                ResponseResult<String> result = new ResponseResult<>();
                result.setCode(0);
                File logFile;
                File targetFile;
                // Each order's raw data lives in a subdirectory of this directory named after the
                // order code.
                File taskDataDirectory = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();
                int successCount = 0;
                int failCount = 0;

                for(WorkOrderInfoEntity entity : list){
                    ResponseResult responseResult = null;
                    try {
                        // Sends the whole populated order. Only a successful response counts as a
                        // success, and only a thrown exception counts as a failure. A response
                        // that comes back unsuccessful therefore raises neither count.
                        responseResult = ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().add(entity)).execute();
                        if(responseResult != null && responseResult.isSuccessful()){
                            successCount++;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        failCount++;
                    }
                    // The zip and log upload run whenever the add call returned any response, even
                    // an unsuccessful one, as long as the order has tasks attached.
                    if(responseResult != null && !Check.isEmpty(entity.getItems())){
                        logFile = null;
                        targetFile = null;
                        try {
                            // For an order with code C, the directory taskDataDirectory/C is
                            // packed into taskDataDirectory/C.zip.
                            logFile = new File(taskDataDirectory, entity.getCode() + ".zip");
                            targetFile = new File(taskDataDirectory, entity.getCode());
                            // A zip failure is only printed; the upload below still runs with the
                            // same file reference.
                            ZipUtils.zipFiles(Arrays.asList(targetFile), logFile);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            responseResult = ServiceApiManager.getInstance()
                                    .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().uploadLogFile(logFile)
                                    ).execute();
                            // Local cleanup waits for a successful log upload. It deletes the data
                            // folder, then the zip, then the order row, so a failed upload leaves
                            // everything in place for a later run.
                            if(responseResult != null && responseResult.isSuccessful()){
                                FileUtils.delFolder(targetFile.getAbsolutePath());
                                FileUtils.delFile(logFile.getAbsolutePath());
                                WorkOrderInfoTableDao.get().delete(entity);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The result code is the failure count, so 0 means no send threw. For example,
                // with three orders where one send throws and one returns unsuccessfully, the code
                // is 1 and the message reports 1 success and 1 failure.
                result.setCode(failCount);
                result.setMsg("上传成功数量：" + successCount + ", 上传失败数量：" + failCount);
                return result;
            }
            // Returned when there was nothing to submit; no code or message is set on it.
            return new ResponseResult<>();
        }

        /**
         * 自动提交工单
         */
        public ResponseResult<String> autoSubmitexecute(){
            // Same graph building, zipping and uploading as execute, with looser success handling
            // and no database deletion.
            if(!Check.isEmpty(list)){
                List<TaskOperationLogInfoEntity> infoEntities;
                List<TaskOperationLogItemEntity> itemEntities;
                List<TaskInfoEntity> taskInfoList;
                for(WorkOrderInfoEntity entity : list){
                    taskInfoList = TaskInfoTableDao.get().queryByTaskCode(entity.getCode());
                    if(!Check.isEmpty(taskInfoList)){
                        entity.setItems(taskInfoList);
                        for(TaskInfoEntity taskInfo : taskInfoList){
                            infoEntities = TaskOperationInfoTableDao.get().queryByCode(taskInfo.getCode());
                            if(!Check.isEmpty(infoEntities)){
                                taskInfo.setItems(infoEntities);
                                for(TaskOperationLogInfoEntity infoEntity : infoEntities){
                                    itemEntities = TaskOperationItemTableDao.get().queryByCategory(infoEntity.getCategory());
                                    if(!Check.isEmpty(itemEntities)){
                                        infoEntity.setItems(itemEntities);
                                    }
                                }
                            }
                        }
                    }
                }
                ResponseResult<String> result = new ResponseResult<>();
                result.setCode(0);
                File logFile;
                File targetFile;
                File taskDataDirectory = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();
                int successCount = 0;
                int failCount = 0;

                for(WorkOrderInfoEntity entity : list){
                    ResponseResult responseResult = null;
                    try {
                        // Any add call that returns without throwing counts as a success, whatever
                        // the response says. With three orders where one throws, the totals are 2
                        // successes and 1 failure.
                        responseResult = ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().add(entity)).execute();
                        successCount++;
                    } catch (Exception e){
                        e.printStackTrace();
                        failCount++;
                    }
                    // As in execute, only a non-null response from add and a non-empty task list
                    // lead to the zip and upload.
                    if(responseResult != null && !Check.isEmpty(entity.getItems())){
                        logFile = null;
                        targetFile = null;
                        try {
                            logFile = new File(taskDataDirectory, entity.getCode() + ".zip");
                            targetFile = new File(taskDataDirectory, entity.getCode());
                            ZipUtils.zipFiles(Arrays.asList(targetFile), logFile);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            responseResult = ServiceApiManager.getInstance()
                                    .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().uploadLogFile(logFile)
                                    ).execute();
                            // The folder and zip are deleted whenever the upload call returns
                            // without throwing, regardless of the response. The order row is never
                            // deleted here.
                            FileUtils.delFolder(targetFile.getAbsolutePath());
                            FileUtils.delFile(logFile.getAbsolutePath());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Same reporting as execute: the code is the failure count and the message carries
                // both totals.
                result.setCode(failCount);
                result.setMsg("上传成功数量：" + successCount + ", 上传失败数量：" + failCount);
                return result;
            }
            // Returned when create loaded no orders.
            return new ResponseResult<>();
        }
    }
}

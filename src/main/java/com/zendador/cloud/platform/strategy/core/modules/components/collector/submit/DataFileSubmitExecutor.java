/*
 * Uploads CSV data files recorded for tasks. build passes its arguments to create, which reads an
 * optional task code from the first argument and loads the files waiting for upload. execute
 * uploads each file in turn, marks its row uploaded, and reports the success and failure counts in
 * the result message. Rows whose file no longer exists are deleted instead of uploaded.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.io.File;
import java.util.List;

public class DataFileSubmitExecutor extends Builder<DataFileSubmitExecutor.SubmitExecutor> {
    public static DataFileSubmitExecutor create(){
        return new DataFileSubmitExecutor();
    }

    @Override
    public SubmitExecutor build(Object... args) throws Exception {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(args);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<DataFileEntity>, ResponseResult<String>>{
        private List<DataFileEntity> list;

        @Override
        public List<DataFileEntity> create(Object... args) {
            String taskCode = null;
            try {
                // A missing or non-String first argument throws here. The exception is caught, and
                // the query runs with a null task code.
                taskCode = (String)args[0];
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return list = DataFileTableDao.getInstance()
                    .queryToUpload(taskCode);
        }

        @Override
        public ResponseResult<String> execute() {
            ResponseResult<String> result = null;
            if (!Check.isEmpty(list)) {
                result = new ResponseResult<>();
                int successCount = 0;
                int failedCount = 0;
                // The code is set to 0 up front and never changed, so the outcome appears only in
                // the message.
                result.setCode(0);
                for(DataFileEntity fileEntity : list){
                    try {
                        String taskCode = fileEntity.getTaskCode();
                        String taskItemCode = fileEntity.getTaskItemCode();
                        File csvFile = new File(fileEntity.getFilePath());

                        // A row whose path is missing or points to a directory is deleted and
                        // counted as neither a success nor a failure.
                        if (!(csvFile.exists() && csvFile.isFile())){
                            //文件不存在直接删除
                            DataFileTableDao.getInstance().delete(fileEntity);
                            continue;
                        }

                        // Each file is sent with its own task code and task item code.
                        ResponseResult<String> responseResult = ServiceApiManager.getInstance()
                                .put(ServiceApiProvider.getInstance()
                                        .clientApiProvider()
                                        .taskAction()
                                        .uploadCsv(taskCode, taskItemCode, csvFile))
                                .execute();

                        // The row is marked uploaded whenever the call returns without throwing.
                        // An exception from the call or from the update counts as a failure, and
                        // the loop moves on to the next row.
                        fileEntity.setUploaded(true);
                        DataFileTableDao.getInstance().update(fileEntity);

                        successCount++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        failedCount++;
                    }
                }

                // For example, four rows where one has no file, two upload and one throws give
                // successCount 2 and failedCount 1.
                result.setMsg("上传成功数量：" + successCount + ", 上传失败数量：" + failedCount);
            } else {
                // With no pending rows, an empty result with no message is returned.
                result = new ResponseResult<>();
            }
            return result;
        }
    }
}

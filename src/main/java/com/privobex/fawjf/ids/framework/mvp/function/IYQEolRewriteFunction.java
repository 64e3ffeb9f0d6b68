/*
 * Declares the MVP contract for writing an EOL file to a vehicle. The Presenter starts a rewrite
 * from a File, reports the current operation state, and uploads or exports the rewrite record. The
 * Model does the underlying work: progress notifications, writing and checking the file, uploading
 * the record, exporting logs and uploading the log file. Each Model operation reports back through
 * an ExecuteConsumer callback rather than a return value. The View shows progress and the final
 * result, and switches the rewrite button on or off.
 */
package com.privobex.fawjf.ids.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;

import java.io.File;
import java.util.List;

public interface IYQEolRewriteFunction {

    interface Model extends IDefaultModel<YQEolRewriteDataModel> {

        // 获取刷写通知
        void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> callback);

        // 写入EOL文件
        void writeEolFile(File file, ExecuteConsumer<YQEolRewriteDataModel> callback);

        //检查EOL文件
        void checkEolFile(File file, ExecuteConsumer<YQEolRewriteDataModel> callback);

        // 写入EOL返回
        void writeEolReturn(ExecuteConsumer<YQEolRewriteDataModel> callback);

        // 上传刷写记录
        void uploadRewriteRecord(RewriteUploadReqBean request, ExecuteConsumer<YQEolRewriteDataModel> callback);

        // 导出刷写记录
        void exportRewriteLog(List<UpdateProgressInfoEntity> progressList, ExecuteConsumer<YQEolRewriteDataModel> callback);

        /**
         * Reports through its own YQRewriteLogUploadDataModel, not the EOL data model used by the
         * other Model calls.
         */
        void uploadRewriteLogFile(String url, ExecuteConsumer<YQRewriteLogUploadDataModel> callback);
    }

    interface View extends IDefaultView<YQEolRewriteDataModel> {

        void setRewriteButtonStats(boolean enable);

        void updateProgress(UpdateProgressInfoEntity progressInfoEntity);

        void rewriteComplete(boolean result);

        void showResult(boolean success, String message);

        void uploadRewriteRecordSuccess();

    }

    interface Presenter {

        void setEolRewriteCacheEntity(EolRewriteCacheEntity eolRewriteCacheEntity);

        /**
         * Answers through a Boolean callback rather than a return value, so the caller must wait
         * for the consumer to fire.
         */
        void prepareReturn(ExecuteConsumer<Boolean> callback);

        // 开始刷写
        void rewrite(File file);

        //获取当前状态
        YQEolRewriteDataModel.OperationState getState();

        // 上传刷写记录
        void uploadRewriteRecord(RewriteUploadReqBean request);

        /**
         * There are two export paths: exportRewriteLog returns nothing, while getRewriteLogFile
         * passes the resulting data model to the caller's callback.
         */
        void exportRewriteLog(List<UpdateProgressInfoEntity> progressInfoEntityList);

        void getRewriteLogFile(List<UpdateProgressInfoEntity> progressList, ExecuteConsumer<YQEolRewriteDataModel> callback);

        /**
         * Has the same signature as Model.uploadRewriteLogFile, so the caller's callback receives
         * the log-upload data model.
         */
        void uploadRewriteLogFile(String url, ExecuteConsumer<YQRewriteLogUploadDataModel> callback);

    }
}

/*
 * Declares the presenter, model and view contracts for writing an activation file and handling the
 * rewrite logs, typed on YQEolRewriteDataModel. Each Model operation returns void and reports its
 * outcome through an ExecuteConsumer. Log uploads report through YQRewriteLogUploadDataModel, and
 * progress notifications through UpdateProgressInfoEntity. The Presenter gives the screen matching
 * entry points and adds getState for the current operation state. The View receives progress,
 * completion, button-state and result updates.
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

public interface VCIBrushWriteFunction {
    interface Presenter {
        /**
         * rewrite
         */
        void rewrite(File activateFile);

        /**
         * Reports back a plain Boolean rather than a data model, so the caller learns only a yes
         * or no outcome.
         */
        void prepareReturn(ExecuteConsumer<Boolean> consumer);

        void setEolRewriteCacheEntity(EolRewriteCacheEntity EolRewriteCacheEntity);

        void exportRewriteLog(List<UpdateProgressInfoEntity> progressList);

        /**
         * Unlike exportRewriteLog above, it hands the outcome back to the caller's consumer, typed
         * on the same data model the Model's export uses.
         */
        void getRewriteLogFile(List<UpdateProgressInfoEntity> progressList, ExecuteConsumer<YQEolRewriteDataModel> executeConsumer);

        void uploadRewriteLogFile(String zipFilePath, ExecuteConsumer<YQRewriteLogUploadDataModel> executeConsumer);

        void uploadRewriteRecord(RewriteUploadReqBean reqBean);

        /**
         * Read synchronously, unlike the callback-based operations above.
         */
        YQEolRewriteDataModel.OperationState getState();
    }

    interface Model extends IDefaultModel<YQEolRewriteDataModel> {
        void checkEolFile(File activationFile, ExecuteConsumer<YQEolRewriteDataModel> onExecuteConsumer);

        /**
         * Takes no input; its consumer is typed on UpdateProgressInfoEntity, the same type the
         * View's updateProgress accepts.
         */
        void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> executeConsumer);

        void writeEolFile(File activationFile, ExecuteConsumer<YQEolRewriteDataModel> executeConsumer);

        /**
         * 写入后退出
         */
        void writeEolReturn(ExecuteConsumer<YQEolRewriteDataModel> executeConsumer);

        void exportRewriteLog(List<UpdateProgressInfoEntity> progressList, ExecuteConsumer<YQEolRewriteDataModel> executeConsumer);

        void uploadRewriteLogFile(String zipFileLogPath, ExecuteConsumer<YQRewriteLogUploadDataModel> executeConsumer);

        /**
         * Takes the same request bean as the Presenter's uploadRewriteRecord, plus a consumer for
         * the outcome.
         */
        void uploadRewriteRecord(RewriteUploadReqBean reqBean, ExecuteConsumer<YQEolRewriteDataModel> executeConsumer);
    }

    interface View extends IDefaultView<YQEolRewriteDataModel> {
        /**
         * 更新写入进度条
         */
        void updateProgress(UpdateProgressInfoEntity progressInfo);

        /**
         * 写入完成
         */
        void rewriteComplete(boolean isCorrectDid);

        void setRewriteButtonStats(boolean b);

        /**
         * 刷写记录上传成功
         */
        void uploadRewriteRecordSuccess();

        /**
         * The title string is shown alongside the boolean outcome.
         */
        void showResult(boolean result, String title);
    }

}

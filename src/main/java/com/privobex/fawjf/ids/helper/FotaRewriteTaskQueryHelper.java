/*
 * Asks the FOTA rewrite controller whether a flashing task is running and tells the caller through
 * OnHelperCallback whether it may go on. A null Context or a missing controller fails at once with
 * an error text. Otherwise the query result picks the path: a failed query passes the model's
 * message to onError, and no current task calls onNext. A found task shows a dialog whose two
 * buttons both end in onError(null), one of them after opening the task detail page. The single
 * instance comes from the Inner holder.
 */
package com.privobex.fawjf.ids.helper;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.framework.controller.FotaRewriteController;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;

public class FotaRewriteTaskQueryHelper {

    protected static class Inner {
        public static FotaRewriteTaskQueryHelper sInstance = new FotaRewriteTaskQueryHelper();
    }

    public static FotaRewriteTaskQueryHelper get() {
        return Inner.sInstance;
    }

    /**
     * 检查后台正在执行的刷写任务
     */
    public void checkRewriteTask(Context context, OnHelperCallback callback) {
        // The callback must not be null, because every path, including these early failures, calls
        // it directly.
        if (context == null) {
            callback.onError("检查正在执行的Fota刷写任务失败");
            return;
        }
        FotaRewriteController controller = getFotaRewriteController();
        if (controller == null) {
            callback.onError("检查正在执行的Fota刷写任务失败");
            return;
        }
        controller.queryRewriteTask()
                .withScheduler()
                .execute((FotaRewriteApplyDataModel taskModel) -> {
                    // A successful model with no current task means nothing is being flashed, so
                    // the caller may continue through onNext.
                    if (taskModel.isSuccessful()) {
                        FotaRewriteTaskEntity task = taskModel.getCurrentRewriteTask();
                        if (task != null) {
                            // Both dialog buttons report onError(null), which stops the caller
                            // without an error text; the dialog is built on the given Context.
                            new UiHelper(context)
                                    .showTips(R.string.sdk_tips, R.string.rewrite_fota_tips, R.string.action_back, (dialogInterface, i) -> {
                                        callback.onError(null);
                                    }, R.string.rewrite_fota_upgrade_progress, (dialogInterface, i) -> {
                                        // Opens the rewrite_fota_detail route with the task's id,
                                        // description and estimated time, so the progress page can
                                        // follow the running task.
                                        RouterWrapper.newBuilder(context)
                                                .setRouterName("rewrite_fota_detail")
                                                .setParams(RouterWrapper.ParameterBuilder.create()
                                                        .addParam("taskId", task.getTaskId())
                                                        .addParam("upgradeDesc", task.getTaskDesc())
                                                        .addParam("estimatedTime", task.getEstimatedTime())
                                                        .build())
                                                .build()
                                                .start();
                                        callback.onError(null);
                                    });
                        } else {
                            callback.onNext();
                        }
                    } else {
                        callback.onError(taskModel.getMessage());
                    }
                });
    }


    /**
     * Looks up the controller registered as fotaRewriteController; checkRewriteTask treats a null
     * result as a failure. It is protected, so a subclass can supply a different controller.
     */
    protected FotaRewriteController getFotaRewriteController() {
        return (FotaRewriteController) ControllerSupportWrapper.getController("fotaRewriteController");
    }

    /**
     * Protected so subclasses can exist, while get() keeps returning the Inner instance.
     */
    protected FotaRewriteTaskQueryHelper() {
    }

}

/*
 * Drives an EOL file rewrite for an ECU. rewrite has the model check the file; on success,
 * writeEolFile starts the write, a four-minute timer and a 500 ms polling subscription. Each tick
 * calls obtainNotification, which drops progress identical to the previous one and hands the rest
 * to updateProgress. updateProgress forwards progress to the view, shows or dismisses a dialog,
 * and on terminal statuses calls echoOperationResult, which stops polling, records the outcome and
 * re-enables the rewrite button. prepareReturn stops polling and, once a write has started, runs
 * the model's return step before answering its caller; onDestroy releases the dialog, timer and
 * subscription.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite.IEolRewriteBehaviorHandler;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.IYQEolRewriteFunction;
import com.privobex.fawjf.ids.framework.mvp.model.YQEolRewriteModel;
import com.privobex.fawjf.ids.widget.dialog.CommonDialog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YQRwPkgDetailPresenter
        extends DefaultPresenter<IYQEolRewriteFunction.View, IYQEolRewriteFunction.Model, YQEolRewriteDataModel>
        implements IYQEolRewriteFunction.Presenter {
    /**
     * Interval stream built in onCreate that emits at 0 ms and then every 500 ms; while
     * subscribed, each emission triggers one obtainNotification call.
     */
    protected Flowable<Long> notificationObservable;
    protected Disposable notificationSubscription;
    /**
     * Set true when writeEolFile runs and not reset in this class; prepareReturn reads it to
     * decide whether the model's return step is needed.
     */
    protected Boolean hasExecute = false;
    /**
     * Values from the last entity given to updateProgress, used to filter duplicates; while
     * lastMessage is still null no notification can match, so the first one always passes.
     */
    protected int lastPosition = -1;
    protected int lastTotal = -1;
    protected String lastMessage = null;
    /**
     * Set by rewrite before the file check, so writeEolFile and echoOperationResult read the file
     * from the latest rewrite call.
     */
    private File currentEolFile;
    /**
     * Replaced with a new running timer by startTimeoutTimer each time writeEolFile runs; the
     * write callback, updateProgress and onDestroy cancel it.
     */
    protected CountDownTimer msgTimeoutTimer;
    /**
     * 1000 * 60 * 4 = 240,000 ms, four minutes.
     */
    protected static final long MSG_TIMEOUT_MILLS = 1000 * 60 * 4;
    /**
     * Dialog returned by CommonDialog.showDialog; showDialog passes it back in on the next call,
     * and onDestroy dismisses it.
     */
    protected CommonDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only builds the stream; nothing polls until writeEolFile subscribes to it.
        notificationObservable = ObservableHelper
                .interval(0L, 500L, TimeUnit.MILLISECONDS);
    }

    @Override
    protected YQEolRewriteModel onCreateModel(Context applicationContext) {
        return new YQEolRewriteModel(applicationContext);
    }

    @Override
    public void setEolRewriteCacheEntity(EolRewriteCacheEntity eolRewriteCacheEntity) {

    }

    @Override
    public void rewrite(File eolFile) {
        //检测ecu信息
        getUiHelper().showProgress();
        currentEolFile = eolFile;
        // Disabled for the whole run; only echoOperationResult sets it back to enabled.
        getViewType().setRewriteButtonStats(false);
        // A successful check goes straight into writeEolFile; a failed one shows the message. In
        // both cases an attached view then receives the result model.
        $model().checkEolFile(eolFile, result -> {
            getUiHelper().dismissProgress();
            if (result.isSuccessful()) {
                writeEolFile();
            } else if (getViewType() != null) {
                getViewType().showResult(false, result.getMessage());
            }
            if (getViewType() != null) {
                getViewType().onUpdateDataModel(result);
            }
        });
    }

    @Override
    public YQEolRewriteDataModel.OperationState getState() {
        // Reads the state held in the shared data model rather than asking the model.
        return $dataModel().getOperationState();
    }

    //写入刷写包
    protected void writeEolFile() {
        hasExecute = true;
        $model().writeEolFile(currentEolFile, result -> {
            //写eol文件返回数据中的“成功与否”有可能为成功，但是并不是真正意义上完成。成功/失败标志应由result回调中的results为准
            msgTimeoutTimer.cancel();
            // Only an explicit FALSE ends the run here; true or null leaves the outcome to the
            // polled progress statuses, so polling continues.
            if (Boolean.FALSE.equals(result.getSuccessful())) {
                echoOperationResult(result.isSuccessful(), result.getMessage());
            }
        });
        // Starts the 4-minute timer whose onFinish dismisses the result dialog.
        startTimeoutTimer();
        // Stays subscribed until echoOperationResult, prepareReturn or onDestroy disposes it.
        notificationSubscription = notificationObservable.subscribe(result -> obtainNotification());
    }

    /**
     * Ends one rewrite run. It is called from updateProgress for SUCCESS, FAILURE and
     * SHOW_CONFIRM_DIALOG, and from the write callback on an explicit failure. Disposing first
     * stops any further progress from reaching the view after the result.
     */
    protected void echoOperationResult(boolean isSuccess, String message) {
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }
        // Records an event with an empty first field, the current file name, the outcome and the
        // message.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IEolRewriteBehaviorHandler.Rewrite.create("", currentEolFile.getName(), isSuccess, message))
                .exec();
        IYQEolRewriteFunction.View view = getViewType();
        // The button is re-enabled and the data model pushed only while a view is attached.
        if (view != null) {
            view.setRewriteButtonStats(true);
            getViewType().onUpdateDataModel($dataModel());
            getViewType().rewriteComplete(isSuccess);
        }
    }

    protected void obtainNotification() {
        // Runs once per 500 ms tick; a null result is ignored.
        $model().obtainNotification(result -> {
            if (result == null) {
                return;
            }
            /**
             * 过滤与上一次相同的进度信息
             */
            if (result.position == lastPosition
                    && result.total == lastTotal
                    && lastMessage != null
                    && lastMessage.equals(result.message)) {
                // Skips an exact repeat. For example, position 3, total 10, message "a" arriving
                // twice in a row: the second one stops here. A repeat with a null message is not
                // filtered.
                return;
            }
            updateProgress(result);
        });
    }

    //刷写进度信息更新
    public void updateProgress(UpdateProgressInfoEntity progressInfo) {
        // Stored before any status handling, so the next comparison in obtainNotification uses
        // this entity even when it carries no status.
        lastTotal = progressInfo.total;
        lastMessage = progressInfo.message;
        lastPosition = progressInfo.position;

        // An entity without a status only updates the last-seen values; nothing reaches the view
        // or the dialog.
        RewriteStatus rewriteStatus = progressInfo.getRewriteStatus();
        if (rewriteStatus != null) {
            // The three dialog-control statuses are kept out of the progress view; every other
            // status, including SUCCESS and FAILURE, is shown there.
            if (getViewType() != null
                    && rewriteStatus != RewriteStatus.SHOW_INTERCEPT_DIALOG
                    && rewriteStatus != RewriteStatus.SHOW_CONFIRM_DIALOG
                    && rewriteStatus != RewriteStatus.DISMISS_DIALOG) {
                getViewType().updateProgress(progressInfo);
            }
            // SUCCESS reports the data model's message, while FAILURE and SHOW_CONFIRM_DIALOG
            // report the entity's message and both end the run as failed. The intercept and
            // dismiss statuses only drive the dialog.
            switch (rewriteStatus) {
                case SUCCESS:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, progressInfo.message);
                    echoOperationResult(true, $dataModel().getMessage());
                    break;
                case FAILURE:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, progressInfo.message);
                    echoOperationResult(false, progressInfo.message);
                    break;
                case SHOW_CONFIRM_DIALOG:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, progressInfo.message);
                    echoOperationResult(false, progressInfo.message);
                    break;
                case SHOW_INTERCEPT_DIALOG:
                    showDialog(RewriteStatus.SHOW_INTERCEPT_DIALOG, progressInfo.message);
                    break;
                case DISMISS_DIALOG:
                    showDialog(RewriteStatus.DISMISS_DIALOG, "");
                    break;
                default:
                    break;
            }
            // Only ERROR and SUCCESS cancel the timer here. ERROR has no case in the switch, so it
            // does not call echoOperationResult and polling continues.
            if (progressInfo.getRewriteStatus() == RewriteStatus.ERROR ||
                    progressInfo.getRewriteStatus() == RewriteStatus.SUCCESS) {
                msgTimeoutTimer.cancel();
            }
        }
    }

    @Override
    public void prepareReturn(ExecuteConsumer<Boolean> consumer) {
        // Polling stops first, so no progress is handled while returning.
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }
        // After a write has started, the model's return step runs behind a progress dialog and its
        // success decides the value given to the consumer; otherwise the consumer gets true at
        // once.
        if (hasExecute.equals(Boolean.TRUE)) {
            getUiHelper().showProgress(R.string.eol_flash_offline_dialog_please_wait);
            $model().writeEolReturn(result -> {
                getUiHelper().dismissProgress();
                if (result.isSuccessful()) consumer.accept(true);
                else consumer.accept(false);
                if (getViewType() != null) {
                    getViewType().onUpdateDataModel(result);
                }
            });
        } else {
            // In this branch, exceptions from the consumer are caught and printed; the callback
            // branch above does not catch them here.
            try {
                consumer.accept(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> list) {
        getUiHelper().showProgress();
        // Shows progress before the export; the callback below dismisses it whether or not a view
        // is attached.
        $model().exportRewriteLog(list, new ExecuteConsumer<YQEolRewriteDataModel>() {
            @Override
            public void accept(YQEolRewriteDataModel yqEolRewriteDataModel) throws Exception {
                // On success, prepends the export-success text and a CRLF to the model's message.
                // For example, a message "path" becomes "<success text>\r\npath".
                if (yqEolRewriteDataModel.isSuccessful()) {
                    yqEolRewriteDataModel.setMessage(getContext().
                            getString(com.privobex.fawjf.ids.R.string.dialog_message_info_export_success) + "\r\n" +
                            yqEolRewriteDataModel.getMessage());
                }
                IYQEolRewriteFunction.View view = getViewType();
                if (view != null) {
                    view.onUpdateDataModel(yqEolRewriteDataModel);
                }
                getUiHelper().dismissProgress();
            }
        });
    }

    @Override
    public void getRewriteLogFile(List<UpdateProgressInfoEntity> list, ExecuteConsumer<YQEolRewriteDataModel> consumer) {
        // Shows progress but leaves dismissing it to the caller's consumer, which receives the
        // model result unchanged.
        getUiHelper().showProgress();
        $model().exportRewriteLog(list, consumer);
    }

    @Override
    public void uploadRewriteLogFile(String number, ExecuteConsumer<YQRewriteLogUploadDataModel> consumer) {
        // No progress handling here; the consumer gets the model result directly.
        $model().uploadRewriteLogFile(number, consumer);
    }

    /**
     * 上传刷写记录
     */
    @Override
    public void uploadRewriteRecord(RewriteUploadReqBean reqBean) {
        // Shows no progress itself but dismisses it in the callback.
        $model().uploadRewriteRecord(reqBean, resp -> {
            YQEolRewriteDataModel dataModel = resp;
            // The returned model is set to READY whatever the upload outcome.
            dataModel.setOperationState(YQEolRewriteDataModel.OperationState.READY);
            getUiHelper().dismissProgress();
            if (resp.isSuccessful()) {
                if (getViewType() != null) {
                    getViewType().uploadRewriteRecordSuccess();//通知view层上传成功
                }
            } else {
                // On failure the model's message is shown as a toast, even with no view attached.
                getUiHelper().showToast(dataModel.getMessage());
            }
        });
    }

    /**
     * Dialogs appear only when the stored target ECU's name contains the literal below; for any
     * other ECU this method does nothing. It calls getEcuName on the stored info without a null
     * check.
     */
    private void showDialog(RewriteStatus statue, String message) {
        DiagnoseEcuInfoCompat deviceInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (deviceInfo.getEcuName().contains("力达尿素泵")) {
            dialog = CommonDialog.showDialog(dialog, getContext(), statue, message);
        }
    }


    private void startTimeoutTimer() {
        // Runs 240,000 ms with a 1 s tick; onTick is empty, so only onFinish has an effect.
        msgTimeoutTimer = new CountDownTimer(MSG_TIMEOUT_MILLS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                //超时自动关闭结果弹框
                CommonDialog.showDialog(dialog, getContext(), RewriteStatus.DISMISS_DIALOG, "");
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Releases the dialog, the timer and the polling subscription, each only if it was
        // created.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (msgTimeoutTimer != null) {
            msgTimeoutTimer.cancel();
        }
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }
    }
}

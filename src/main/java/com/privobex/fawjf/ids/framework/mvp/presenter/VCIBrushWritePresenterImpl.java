/*
 * Drives flashing of an EOL file onto a target. rewrite checks the file, and on success
 * writeEolFile starts the write, a four-minute timeout timer and a 500 ms poll of model
 * notifications. Each notification that differs from the last one goes to updateProgress, which
 * updates the view, shows status dialogs and, on a terminal status, calls echoOperationResult to
 * stop polling and re-enable the rewrite button. prepareReturn stops polling and, if a write was
 * started, runs the model's return step before telling the caller whether leaving may proceed.
 * onDestroy releases the dialog, timer and poll subscription.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.framework.datamodel.YQEolRewriteDataModel;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteLogUploadDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.VCIBrushWriteFunction;
import com.privobex.fawjf.ids.framework.mvp.model.VciBrushWriteModelImpl;
import com.privobex.fawjf.ids.widget.dialog.CommonDialog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VCIBrushWritePresenterImpl
        extends DefaultPresenter<
        VCIBrushWriteFunction.View,
        VCIBrushWriteFunction.Model,
        YQEolRewriteDataModel>
        implements VCIBrushWriteFunction.Presenter {

    /**
     * 4 × 60 × 1000 = 240000 ms, so the timeout fires four minutes after a write starts unless it
     * is cancelled first.
     */
    protected static final long MSG_TIMEOUT_MILLS = 4 * 60 * 1000;

    /**
     * Set by rewrite before the check and read later by writeEolFile, so a write always uses the
     * file that was just checked.
     */
    private File currentEolFile;

    /**
     * Ticks immediately and then every 500 ms. It is built once in onCreate and subscribed again
     * each time a write starts.
     */
    protected Flowable<Long> notificationObservable;
    protected Disposable notificationSubscription;
    /**
     * Becomes true once a write has started and is not reset here. prepareReturn uses it to decide
     * whether the model's return step must run.
     */
    protected Boolean hasExecute = false;
    protected CountDownTimer msgTimeoutTimer;

    /**
     * Together with lastTotal and lastMessage, holds the last notification forwarded. lastMessage
     * starts as null, and the change filter treats a null lastMessage as changed, so the first
     * notification always passes.
     */
    protected int lastPosition = -1;
    protected int lastTotal = -1;
    protected String lastMessage = null;
    /**
     * Passed back into CommonDialog.showDialog, which receives the previous instance and returns
     * the one to keep.
     */
    protected CommonDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any write, because writeEolFile subscribes to this interval.
        notificationObservable = ObservableHelper.interval(0, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    protected VciBrushWriteModelImpl onCreateModel(Context context) {
        return new VciBrushWriteModelImpl(context);
    }

    @Override
    public void rewrite(File eolFile) {
        // The rewrite button is disabled here and re-enabled only through echoOperationResult. The
        // view always receives the check's data model, whether the check passed or failed.
        getUiHelper().showProgress();
        this.currentEolFile = eolFile;
        getViewType().setRewriteButtonStats(false);
        $model().checkEolFile(eolFile, dataModel -> {
            getUiHelper().dismissProgress();
            if (dataModel.isSuccessful()) {
                writeEolFile();
            } else if (getViewType() != null) {
                getViewType().showResult(false, dataModel.getMessage());
            }
            if (getViewType() != null) {
                getViewType().onUpdateDataModel(dataModel);
            }
        });
    }

    @Override
    public YQEolRewriteDataModel.OperationState getState() {
        return $dataModel().getOperationState();
    }

    protected void writeEolFile() {
        // Marked before the write starts, so prepareReturn runs the return step even if the user
        // leaves mid-write.
        hasExecute = true;
        $model().writeEolFile(currentEolFile, dataModel -> {
            msgTimeoutTimer.cancel();
            // Only an explicit FALSE is reported here; a null or true result leaves the outcome to
            // the polled notifications.
            if (Boolean.FALSE.equals(dataModel.getSuccessful())) {
                echoOperationResult(dataModel.isSuccessful(), dataModel.getMessage());
            }
        });
        startTimeoutTimer();
        notificationSubscription = notificationObservable.subscribe(another -> obtainNotification());
    }

    protected void echoOperationResult(boolean successful, String message) {
        // Copied to a local before it is checked and disposed. Disposing stops further
        // notification polling, so no later updates arrive after the result is reported.
        Disposable subscription = notificationSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        VCIBrushWriteFunction.View view = getViewType();
        if (view != null) {
            view.setRewriteButtonStats(true);
            view.onUpdateDataModel($dataModel());
            view.rewriteComplete(successful);
        }
    }

    @Override
    public void prepareReturn(ExecuteConsumer<Boolean> listener) {
        Disposable subscription = notificationSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        // Without a started write, the caller is told it may leave at once; any exception from the
        // listener is printed rather than propagated.
        if (hasExecute.equals(true)) {
            getUiHelper().showProgress(R.string.eol_flash_offline_dialog_please_wait);
            $model().writeEolReturn(model -> {
                getUiHelper().dismissProgress();
                boolean successful = model.isSuccessful();
                if (successful) {
                    listener.accept(true);
                } else {
                    listener.accept(false);
                }
                if (getViewType() != null) {
                    getViewType().onUpdateDataModel(model);
                }
            });
        } else {
            try {
                listener.accept(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void obtainNotification() {
        // Null entities are ignored. Example: after position 3, total 10 and message "a" have been
        // forwarded, the same three values again are skipped, while position 4 or message "b"
        // triggers an update.
        $model().obtainNotification(entity -> {
            if (entity == null) {
                return;
            }

            // 仅在进度或消息发生变化时刷新
            if (entity.position != lastPosition || entity.total != lastTotal
                    || (lastMessage == null || !lastMessage.equals(entity.message))) {
                updateProgress(entity);
            }
        });
    }

    public void updateProgress(final UpdateProgressInfoEntity entity) {
        // The last values are recorded before dispatching, so the change filter compares the next
        // notification with this one.
        lastTotal = entity.total;
        lastMessage = entity.message;
        lastPosition = entity.position;
        RewriteStatus rewriteStatus = entity.getRewriteStatus();
        if (rewriteStatus != null) {
            Log.e("2333", "rewriteStatus==" + rewriteStatus + "//lastMessage==" + lastMessage);
            // The three dialog-only statuses control the dialog and are not forwarded to the view
            // as progress.
            if (getViewType() != null && rewriteStatus != RewriteStatus.SHOW_INTERCEPT_DIALOG && rewriteStatus != RewriteStatus.SHOW_CONFIRM_DIALOG
                    && rewriteStatus != RewriteStatus.DISMISS_DIALOG) {
                getViewType().updateProgress(entity);
            }
            switch (rewriteStatus) {
                // FAILURE and SHOW_CONFIRM_DIALOG both end the operation as failed with the
                // entity's message. SUCCESS ends it as successful but reports the data model's
                // message. Intercept and dismiss statuses only change the dialog. Any other status
                // only updates the view's progress.
                case FAILURE:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, entity.message);
                    echoOperationResult(false, entity.message);
                    break;
                case SUCCESS:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, entity.message);
                    echoOperationResult(true, $dataModel().getMessage());
                    break;
                case SHOW_CONFIRM_DIALOG:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, entity.message);
                    echoOperationResult(false, entity.message);
                    break;
                case SHOW_INTERCEPT_DIALOG:
                    showDialog(RewriteStatus.SHOW_INTERCEPT_DIALOG, entity.message);
                    break;
                case DISMISS_DIALOG:
                    showDialog(RewriteStatus.DISMISS_DIALOG, "");
                    break;
            }
            // The timeout is cancelled only for ERROR or SUCCESS; other terminal outcomes leave it
            // running until it finishes.
            if (entity.getRewriteStatus() == RewriteStatus.ERROR || entity.getRewriteStatus() == RewriteStatus.SUCCESS) {
                msgTimeoutTimer.cancel();
            }
        }
    }

    @Override
    public void setEolRewriteCacheEntity(EolRewriteCacheEntity eolRewriteCacheEntity) {

    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> progressInfoList) {
        getUiHelper().showProgress();
        $model().exportRewriteLog(progressInfoList, new ExecuteConsumer<YQEolRewriteDataModel>() {
            @Override
            public void accept(YQEolRewriteDataModel yqEolRewriteDataModel) throws Exception {
                // Prefixes the model's message with the export-success text and a CRLF before the
                // view shows it; the progress indicator is dismissed afterwards even with no view
                // attached.
                yqEolRewriteDataModel.setMessage(getContext().getString(com.privobex.fawjf.ids.R.string.dialog_message_info_export_success) + "\r\n" + yqEolRewriteDataModel.getMessage());
                VCIBrushWriteFunction.View view = getViewType();
                if (view != null) {
                    view.onUpdateDataModel(yqEolRewriteDataModel);
                }
                getUiHelper().dismissProgress();
            }
        });
    }

    @Override
    public void getRewriteLogFile(List<UpdateProgressInfoEntity> progressInfoList, ExecuteConsumer<YQEolRewriteDataModel> listener) {
        getUiHelper().showProgress();
        // Shows progress but leaves handling the result entirely to the caller's listener.
        $model().exportRewriteLog(progressInfoList, listener);
    }

    private void showDialog(RewriteStatus currentRewriteStatus, String msg) {
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // Dialogs appear only when the stored target ECU's name contains a fixed marker string;
        // for other ECUs every showDialog call does nothing.
        if (ecuInfo.getEcuName().contains("力达尿素泵")) {
            dialog = CommonDialog.showDialog(dialog, getContext(), currentRewriteStatus, msg);
        }
    }

    @Override
    public void uploadRewriteRecord(RewriteUploadReqBean reportRequestBean) {
    }

    @Override
    public void uploadRewriteLogFile(String currentTime, ExecuteConsumer<YQRewriteLogUploadDataModel> listener) {
    }

    private void startTimeoutTimer() {
        // A fresh timer is built on every write, with 1 s ticks that do nothing. When it finishes,
        // it asks for the dialog to be dismissed.
        msgTimeoutTimer = new CountDownTimer(MSG_TIMEOUT_MILLS, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                CommonDialog.showDialog(dialog, getContext(), RewriteStatus.DISMISS_DIALOG, "");
            }
        };
        msgTimeoutTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is checked for null because a presenter that never started a write has no
        // timer or subscription.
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

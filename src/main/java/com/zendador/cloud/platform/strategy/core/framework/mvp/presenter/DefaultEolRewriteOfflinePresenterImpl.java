/*
 * Drives an offline EOL flash: a file picked through the file picker is checked, and rewrite
 * checks it again before writing. writeEolFile starts the model's write and polls the model every
 * 500 ms; obtainNotification drops polls that repeat the last progress, and updateProgress passes
 * new ones to the view. When a terminal status arrives, or the write callback reports failure,
 * echoOperationResult stops polling and stores COMPLETE or STOP in the data model. prepareReturn
 * uses hasExecute to decide whether a return write is needed before leaving.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolRewriteOfflineModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultEolRewriteOfflinePresenterImpl
        extends DefaultPresenter<
        IDefaultEolRewriteOfflineFunction.View,
        IDefaultEolRewriteOfflineFunction.Model,
        EolRewriteDataModel>
        implements IDefaultEolRewriteOfflineFunction.Presenter {

    /**
     * Becomes true once a write has started and is not cleared in this class, so prepareReturn
     * sends the return command after any write made by this presenter.
     */
    protected Boolean hasExecute = false;
    /**
     * The -1 sentinels make each write's first polled progress always count as new.
     */
    protected int lastPosition = -1;
    protected int lastTotal = -1;
    /**
     * While null, the duplicate check in obtainNotification never matches, so every poll is
     * forwarded until a message has been recorded.
     */
    protected String lastMessage = null;
    /**
     * Null until a file is chosen in onActivityResult; rewrite passes it to the model as it is.
     */
    protected File currentEolFile;
    /**
     * Set to WRITING when a write starts; the end state is stored in the data model, not in this
     * field.
     */
    public EolRewriteDataModel.OperationState currentOperationState = null;
    /**
     * True when idle, false from the start of a write until echoOperationResult reports its
     * outcome.
     */
    protected boolean hasOperationResult = true;

    /**
     * Handle of the 500 ms polling; disposed and nulled when a result is echoed or the presenter
     * is destroyed.
     */
    protected Disposable notificationSubscription;

    /** {@inheritDoc} */
    @Override
    protected IDefaultEolRewriteOfflineFunction.Model onCreateModel(Context context) {
        return new DefaultEolRewriteOfflineModelImpl(context);
    }

    /** {@inheritDoc} */
    @Override
    public void rewrite() {
        // The check runs first: on success the write starts before the view gets the check entity,
        // and on failure the view shows the check message. The progress dialog closes in the
        // callback in both cases.
        getUiHelper().showProgress();
        $model().checkEolFile(currentEolFile, checkEntity -> {
            getUiHelper().dismissProgress();
            IDefaultEolRewriteOfflineFunction.View view = getViewType();
            if (checkEntity.isSuccessful()) {
                writeEolFile();
            } else {
                if (view != null) {
                    view.showResult(false, checkEntity.getMessage());
                }
            }
            if (view != null) {
                view.onUpdateDataModel(checkEntity);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void updateProgress(UpdateProgressInfoEntity updateProgressInfoEntity) {
        // Baselines are stored before the status test, so an entity with a null status still
        // becomes the reference for the next duplicate check even though the view never sees it.
        lastTotal = updateProgressInfoEntity.total;
        lastMessage = updateProgressInfoEntity.message;
        lastPosition = updateProgressInfoEntity.position;

        RewriteStatus status = updateProgressInfoEntity.getRewriteStatus();
        if (status != null) {
            IDefaultEolRewriteOfflineFunction.View view = getViewType();
            if (view != null) {
                view.updateProgress(updateProgressInfoEntity);
            }
            if (status == RewriteStatus.FAILURE) {
                echoOperationResult(false, updateProgressInfoEntity.message);
            } else if (status == RewriteStatus.SUCCESS) {
                // On success the message comes from the data model rather than from the progress
                // entity.
                echoOperationResult(true, $dataModel().getMessage());
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void prepareReturn(ExecuteConsumer<Boolean> consumer) {
        // The null check guards the Boolean field; when no write was done, the consumer is given
        // true without a model call.
        if (hasExecute != null && hasExecute) {
            getUiHelper().showProgress(R.string.eol_flash_offline_dialog_please_wait);
            $model().writeEolReturn(result -> {
                getUiHelper().dismissProgress();
                consumer.accept(result.isSuccessful());

                IDefaultEolRewriteOfflineFunction.View view = getViewType();
                if (view != null) {
                    view.onUpdateDataModel(result);
                }
            });
        } else {
            CommonUtils.get().accept(consumer, true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> data) {
        getUiHelper().showProgress();
        $model().exportRewriteLog(data, result -> {
            IDefaultEolRewriteOfflineFunction.View view = getViewType();
            if (view != null) {
                view.onUpdateDataModel(result);
            }
            getUiHelper().dismissProgress();
        });
    }

    public List<PopMenuItem> createMenuItems() {
        List<PopMenuItem> items = new ArrayList<>();
        PopMenuItem item = new PopMenuItem<>();
        // The item id is the EXPORT ordinal, so a menu handler can recognise this action through
        // OperationType.
        item.setItemId(OperationType.EXPORT.ordinal());
        item.setContent(getContext().getResources().getString(R.string.eol_flash_offline_menu_action_export_eol_flash_log));
        items.add(item);
        return items;
    }

    public boolean isHasOperationResult() {
        return hasOperationResult;
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval so it no longer calls the model once the presenter is gone.
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
            notificationSubscription = null;
        }
    }

    /**
     * 开始刷写eol文件，并定时拉取进度信息
     */
    protected void writeEolFile() {
        hasExecute = true;
        hasOperationResult = false;
        currentOperationState = EolRewriteDataModel.OperationState.WRITING;
        // Resetting to the sentinels keeps the last values of an earlier write from filtering out
        // the first progress of this one.
        lastPosition = lastTotal = -1;
        lastMessage = null;

        $model().writeEolFile(currentEolFile, result -> {
            // Boolean.FALSE.equals skips null as well as true, so only an explicit failure is
            // echoed here; a finished write is left for the polled status to report.
            if (Boolean.FALSE.equals(result.getSuccessful())) {
                echoOperationResult(result.isSuccessful(), result.getMessage());
            }
        });
        // An initial delay of 0 makes the first poll run at once, then every 500 ms until
        // disposed.
        notificationSubscription = ObservableHelper
                .interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribe(time -> obtainNotification());
    }

    /**
     * 回显操作结果
     * @param success 操作是否成功
     * @param message 消息
     */
    protected void echoOperationResult(boolean success, String message) {
        hasOperationResult = true;

        // Both the write callback and a polled terminal status can reach this method; nulling the
        // handle makes a second call skip disposal.
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
            notificationSubscription = null;
        }

        // The final state lets the view show the result once, also when the polled status comes
        // before the write's own callback has set it.
        $dataModel().setOperationState(success ? EolRewriteDataModel.OperationState.COMPLETE : EolRewriteDataModel.OperationState.STOP);
        IDefaultEolRewriteOfflineFunction.View view = getViewType();
        if (view != null) {
            view.onUpdateDataModel($dataModel());
        }
    }

    /**
     * 从Model中拉取进度信息，并更新到View中。
     */
    protected void obtainNotification() {
        $model().obtainNotification(updateProgressInfoEntity -> {
            if (updateProgressInfoEntity == null) return;
            // A poll is skipped only when position, total and message all equal the last ones:
            // with last values 5, 10 and "a", a poll of 5, 10, "a" is dropped, while 6, 10, "a" is
            // forwarded.
            if (updateProgressInfoEntity.position == lastPosition
                    && updateProgressInfoEntity.total == lastTotal
                    && (lastMessage != null && lastMessage.equals(updateProgressInfoEntity.message))) return;

            updateProgress(updateProgressInfoEntity);
        });
    }

    /**
     * 选择需刷写的eol flash文件
     *
     * @param fragment 当前View
     */
    public void openEolFilePicker(DefaultEolRewriteOfflineFragment fragment) {
        FilePickerHelper.openEolFilePicker(fragment);
    }

    /**
     * 获取当前选择的eol flash文件
     * @return eol flash文件
     */
    public File getCurrentEolFile() {
        return currentEolFile;
    }


    /** {@inheritDoc} */
    @Override
    public void selectEolFile() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, path -> {
            // Only the first returned path is used; an empty result leaves the current file
            // unchanged.
            if (!Check.isEmpty(path)) {
                String actualPath = path.get(0);
                currentEolFile = new File(actualPath);
                // The view is refreshed with the data model, not with the check result passed to
                // this callback.
                $model().checkEolFile(currentEolFile, result -> {
                    IDefaultEolRewriteOfflineFunction.View view = getViewType();
                    if (view != null) {
                        view.onUpdateDataModel($dataModel());
                    }
                    getUiHelper().dismissProgress();
                });
            }
        });
    }
}

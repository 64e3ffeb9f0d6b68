/*
 * Drives an EOL file rewrite on this page, both locally and across a remote session. An expert
 * picks a file through a routed picker page; other clients use `FilePickerHelper`. Either way
 * `onActivityResult` hands the entity to `presenter.selectEolFile`. The rewrite button runs three
 * checks: no rewrite in progress, a file with both names set, and the presenter's limit check. It
 * then shows a confirmation dialog that starts `presenter.rewrite()`. Progress arrives through the
 * `EolRewriteEvent.updateProgress` event on the UI thread and feeds the progress log; a final
 * status turns into an alert. In remote modes, listeners registered with both the remote bridge
 * and `EolRewriteControllerHandler` relay start, return and recording messages between the two
 * sides.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteReturnListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteStartListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEolRewriteViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewritePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.HiddenAnimatorFactory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

@RequiresPresenter(DefaultEolRewritePresenterImpl.class)
public class DefaultEolRewriteFragment extends BaseRemoteFragment<DefaultEolRewritePresenterImpl, EolRewriteDataModel>
        implements IDefaultEolRewriteFunction.View {

    /**
     * Request code for the routed picker started in `selectEolFile`. `onActivityResult` only
     * unpacks the picker's extra when this code comes back with `RESULT_OK`.
     */
    private static final int REQUEST_EOL_FILE_CODE = 4132;

    protected View mActionView;
    protected HiddenAnimatorFactory mHiddenAnimatorFactory;
    protected DefaultEolRewriteViewHolder mViewHolder;
    private IDefaultEolRewriteFunction.View.ContentView mContentView;
    private IDefaultEolRewriteFunction.View.ProgressView mProgressView;

    /**
     * Set only by `onShowEolFile`. `rewrite()` refuses to start unless it is non-null and has a
     * non-empty file name and system file name.
     */
    protected EolFileEntity mCurrentEolFile;

    /**
     * Returns true when no EOL rewrite is running; otherwise shows a tip on the current activity and returns false.
     */
    private static boolean checkEolRewriteStatus() {
        // Shared guard for exporting logs, selecting a file and starting a rewrite. It reads the
        // rewriting flag from the model of the controller registered as "eolRewriteController".
        RmiEolRewriteController controller = (RmiEolRewriteController) ControllerSupportWrapper.getController("eolRewriteController");
        if (!controller.$model().isRewriting()) {
            return true;
        }
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        // The tip is shown on whatever activity is on top of the stack manager, not necessarily
        // this fragment's host.
        new UiHelper(currentActivity).showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        return false;
    }

    protected void onExportRewriteLogs() {
        if (checkEolRewriteStatus()) {
            exportRewriteLogs();
        }
    }

    private void exportRewriteLogs() {
        getUiHelper().showProgress();
        // Logs come from the progress view, which only exists after `onDisplay` has inflated it.
        List<UpdateProgressInfoEntity> logList = mProgressView.getRewriteLogs();
        getPresenter().exportRewriteLog(logList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        EolRewriteEvent rewriteReturnEvent = EolRewriteEvent.rewriteReturn();
        // Unregistering before registering keeps a single subscription per event even if
        // `registerEvent` runs more than once.
        rewriteReturnEvent.unregister(this);
        rewriteReturnEvent.register(this, (Consumer<Void>) rewriteNull -> getPresenter().rewriteReturn());

        EolRewriteEvent updateProgressEvent = EolRewriteEvent.updateProgress();
        updateProgressEvent.unregister(this);
        // The write posts its progress on its own thread: the page shows it on the UI thread.
        updateProgressEvent.register(this, (Consumer<UpdateProgressInfoEntity>) progress -> getUiHelper().runOnUiThread(() -> onUpdateProgress(progress)));
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.detection_eol_rewrite_title);

        // The title-bar arrow toggles the animator built in `onDisplay`. The null check covers a
        // tap that arrives before `onDisplay` has run.
        mActionView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_expand_less) {
            @Override
            public void performAction(View view) {
                if (null != mHiddenAnimatorFactory) {
                    mHiddenAnimatorFactory.toggle();
                }
            }
        });

        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem menuItem;

        {
            menuItem = new PopMenuItem();
            // The menu item id is the ordinal of `OperationType.EXPORT`.
            menuItem.setItemId(OperationType.EXPORT.ordinal());
            menuItem.setContent(getString(R.string.detection_eol_rewrite_menu_action_export_rewrite_log));
            menuItem.setAction(itemView -> onExportRewriteLogs());
            getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
        }
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEolRewriteViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View v) {
        mViewHolder = new DefaultEolRewriteViewHolder(v);
    }

    @Override
    protected void onDisplay() {
        // Order matters here. The animator needs the content frame and the action view created in
        // `initTitleBar`. Both sub-views are inflated before the base display step, so
        // `mContentView` and `mProgressView` exist by the time it runs.
        mHiddenAnimatorFactory = HiddenAnimatorFactory.newInstance(getContext(),
                mViewHolder.customContentFrameLayout, mActionView);

        onInflateContent(mViewHolder.customContentFrameLayout);
        onInflateProgress(mViewHolder.customProgressFrameLayout);

        super.onDisplay();
    }

    protected void onInflateContent(FrameLayout container) {
        // Both content actions, file selection and rewrite, go through `checkEolRewriteStatus`
        // before doing anything.
        mContentView = DefaultEolRewriteViewHolder.DefaultContentViewHolder.inflateView(container);
        mContentView.setSelectEolFileAction(v -> onSelectEolFileAction());
        mContentView.setRewriteHandleListener(v -> onRewriteAction());
    }

    protected void onInflateProgress(FrameLayout container) {
        mProgressView = DefaultEolRewriteViewHolder.DefaultProgressViewHolder.inflateView(container);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // On the technician side, the expert's start message shows the file, clears the old log
        // and calls `presenter.rewrite(data)` directly, with no limit check and no confirmation.
        // Each listener is added both to the remote bridge and to the controller handler.
        OnEolRewriteStartListener startListener = new OnEolRewriteStartListener() {
            @Override
            protected void onStartRewrite(EolRewriteDataModel data) {
                // The expert's start arrives on the message thread: the page takes it on the UI thread.
                getUiHelper().runOnUiThread(() -> {
                    EolFileEntity entity = new EolFileEntity();
                    entity.setFileName(data.getFileName());
                    entity.setSysFileName(data.getFileUrl());
                    onShowEolFile(entity);

                    mProgressView.onClearRewriteLogs();
                    getPresenter().rewrite(data);
                });
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(startListener);
        EolRewriteControllerHandler.registerRewriteListener(startListener);

        OnEolRewriteReturnListener onEolRewriteReturnListener = new OnEolRewriteReturnListener() {
            @Override
            protected void onRewriteReturn() {
                getPresenter().rewriteReturn();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onEolRewriteReturnListener);
        EolRewriteControllerHandler.registerRewriteReturnListener(onEolRewriteReturnListener);

        // The technician's rewrite button is hidden because the remote expert starts the rewrite.
        mContentView.setRewriteButtonVisibility(false);
    }

    @Override
    public void onDisplayExpertRemote() {
        // On the expert side, the technician's recording messages are reposted as `updateProgress`
        // events. They then reach `onUpdateProgress` on the UI thread through the subscription set
        // up in `registerEvent`.
        OnEolRewriteRecordingListener recordingListener = new OnEolRewriteRecordingListener() {
            @Override
            protected void onRecording(UpdateProgressInfoEntity data) {
                EolRewriteEvent.updateProgress()
                        .post(data);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        EolRewriteControllerHandler.registerRecordingListener(recordingListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertMeeting() {
        // Meeting mode hides the file and rewrite controls. It only shows the file the expert
        // picked and mirrors the progress log, and never starts a rewrite itself.
        mViewHolder.customContentFrameLayout.setVisibility(View.GONE);

        OnEolRewriteStartListener startListener = new OnEolRewriteStartListener() {
            @Override
            protected void onStartRewrite(EolRewriteDataModel data) {
                // The expert's start arrives on the message thread: the page takes it on the UI thread.
                getUiHelper().runOnUiThread(() -> {
                    EolFileEntity entity = new EolFileEntity();
                    entity.setFileName(data.getFileName());
                    entity.setSysFileName(data.getFileUrl());
                    onShowEolFile(entity);
                });
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(startListener);
        EolRewriteControllerHandler.registerRewriteListener(startListener);

        OnEolRewriteRecordingListener recordingListener = new OnEolRewriteRecordingListener() {
            @Override
            protected void onRecording(UpdateProgressInfoEntity data) {
                EolRewriteEvent.updateProgress()
                        .post(data);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        EolRewriteControllerHandler.registerRecordingListener(recordingListener);
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onShowEolFile(@NonNull EolFileEntity eolFile) {
        mCurrentEolFile = eolFile;
        mContentView.onShowEolFile(eolFile);
    }

    @Override
    public void onUpdateProgress(@NonNull UpdateProgressInfoEntity progressInfo) {
        // Every update is added to the progress log. Only the SUCCESS, FAILURE and ERROR statuses
        // also produce a result alert; any other status just logs.
        mProgressView.onUpdateProgress(progressInfo);

        RewriteStatus rewriteStatus = progressInfo.getRewriteStatus();
        String message = progressInfo.message;
        switch (rewriteStatus) {
            case SUCCESS: {
                onShowRewriteResult(true, message);
                break;
            }
            case FAILURE : {
                onShowRewriteResult(false, message);
                break;
            }
            // ERROR is reported the same way as FAILURE: an unsuccessful result carrying the
            // update's message.
            case ERROR : {
                onShowRewriteResult(false, message);
                break;
            }
        }
    }

    @Override
    public void onShowRewriteResult(boolean isSuccess, @Nullable String message) {
        // The button is reset first. The outcome is then passed to `onUpdateDataModel` as an
        // Alert-type data model carrying the success flag and message.
        mContentView.onResetRewriteButton();

        EolRewriteDataModel dataModel = new EolRewriteDataModel();
        dataModel.setSuccessful(isSuccess);
        dataModel.setMessage(message);
        dataModel.setMessageType(DataModel.MessageType.Alert);
        onUpdateDataModel(dataModel);
    }

    @Override
    public void onRewriteReturn() {
        // Closes any open progress indicator, then posts the finish event.
        getUiHelper().dismissProgress();
        EolRewriteEvent.finish().post();
    }

    protected void onSelectEolFileAction() {
        if (checkEolRewriteStatus()) {
            selectEolFile();
        }
    }

    private void selectEolFile() {
        ClientType clientType = getRemoteModeBridge().obtainClientType();
        // Experts open the routed picker page, whose result comes back under
        // `REQUEST_EOL_FILE_CODE`. Every other client type uses `FilePickerHelper`.
        if (clientType == ClientType.Expert) {
            RouterWrapper.newBuilder(this)
                    .setRouterName("detection$rewrite$eol_file_picker")
                    .setRequestCode(REQUEST_EOL_FILE_CODE)
                    .build()
                    .start();
        } else {
            FilePickerHelper.openEolFilePicker(this);
        }
    }

    protected void onRewriteAction() {
        if (checkEolRewriteStatus()) {
            rewrite();
        }
    }

    private void rewrite() {
        // A file picked from storage passes this check because `onActivityResult` sets the system
        // file name to the path and the file name to its last segment.
        if(null == mCurrentEolFile
                || TextUtils.isEmpty(mCurrentEolFile.getFileName())
                || TextUtils.isEmpty(mCurrentEolFile.getSysFileName()))
        {
            getUiHelper().runOnUiThread(() -> {
                mContentView.onResetRewriteButton();
                getUiHelper().showTips(R.string.detection_eol_rewrite_tips_message_no_eol_file);
            });
            return;
        }

        try {
            // The previous log is cleared before the limit check, even if the rewrite is then
            // refused.
            mProgressView.onClearRewriteLogs();
            // `checkLimit()` returning false means the limit has not been reached, so the
            // confirmation dialog opens. True means the limit has been reached: the button is
            // reset and a tip explains why.
            if (!getPresenter().checkLimit()) {
                showInterceptCallDialog();
            } else {
                getUiHelper().runOnUiThread(() -> {
                    mContentView.onResetRewriteButton();
                    getUiHelper().showTips(R.string.rewrite_time_is_limit);
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
            getUiHelper().runOnUiThread(() -> {
                mContentView.onResetRewriteButton();
            });
        }
    }

    protected void showInterceptCallDialog() {
        getUiHelper().showTips(
                R.string.detection_eol_rewrite_tips_title_attention,
                R.string.detection_eol_rewrite_tips_message_intercept_call,
                R.string.dialog_button_confirm,
                (dialog, which) -> getPresenter().rewrite());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the routed picker page, where `DefaultEolFilePickerFragment` stores the
        // entity under the key `EolFileEntity`. A missing extra ends the whole method early,
        // including the file-picker handling below.
        if ((requestCode == REQUEST_EOL_FILE_CODE) && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            Object object = bundle.getSerializable(EolFileEntity.class.getSimpleName());
            if (null == object) {
                return;
            }

            EolFileEntity entity = (EolFileEntity) object;
            getUiHelper().showProgress();
            getPresenter().selectEolFile(entity);
        }

        // Runs for every activity result; the helper decides which ones are its own. Only the
        // first returned path is used. For "/sdcard/eol/a.bin" the system file name is that path
        // and the file name is "a.bin".
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, result -> {
            if (!Check.isEmpty(result)) {
                String filePath = result.get(0);
                File file = new File(filePath);
                EolFileEntity entity = new EolFileEntity();
                entity.setSysFileName(filePath);
                entity.setFileName(file.getName());

                getUiHelper().showProgress();
                getPresenter().selectEolFile(entity);
            }
        });
    }

}

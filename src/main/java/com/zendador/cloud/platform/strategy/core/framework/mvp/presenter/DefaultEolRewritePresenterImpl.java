/*
 * Runs the EOL rewrite screen. Each public method starts a task registered in onCreateTask under a
 * TaskEnums ordinal, and each task wraps a model callback into an Observable whose result goes to
 * the view. rewrite() first runs REWRITE_LIMIT; if that succeeds it resets mCurrentProgressInfo,
 * starts the UPDATE_PROGRESS poll and then starts REWRITE. rewrite(dataModel) skips the limit
 * step. The poll posts changed progress entities through EolRewriteEvent.updateProgress(), and
 * this presenter's own consumer of that event stops the poll once a non-REWRITING status arrives.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction.Model;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction.Presenter;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction.View;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolRewriteModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite.IEolRewriteBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DefaultEolRewritePresenterImpl
        extends DefaultPresenter<View, Model, EolRewriteDataModel>
        implements Presenter {

    /**
     * Passed as the two start arguments of UPDATE_PROGRESS, where they are parsed back with
     * Long.parseLong and handed to ObservableHelper.interval as its first and second values.
     */
    public static final long UPDATE_INITIAL_DELAY = 100;
    public static final long UPDATE_PERIOD = 500;

    /**
     * Subscription of the current progress poll; each UPDATE_PROGRESS start overwrites it, and
     * onDestroy disposes it and sets it to null.
     */
    protected Disposable recordingDisposable;

    /**
     * Last progress entity posted; both rewrite paths set it to null before starting the poll, so
     * a new write never compares against the previous write's last report.
     */
    protected UpdateProgressInfoEntity mCurrentProgressInfo;

    @Override
    protected void onRegisterEvent() {
        final EolRewriteEvent event = EolRewriteEvent.updateProgress();

        // Removes this presenter's earlier registration before adding the consumer below, so
        // calling onRegisterEvent again does not stack a second consumer.
        event.unregister(this);
        event.register(this, new Consumer<UpdateProgressInfoEntity>() {
            @Override
            public void accept(UpdateProgressInfoEntity progressInfoEntity) throws Exception {
                // Any status other than REWRITING, including a finished or failed one, marks the
                // data model STOP and stops the polling task.
                if (progressInfoEntity.getRewriteStatus() != RewriteStatus.REWRITING) {
                    $dataModel().setOperationStep(EolRewriteDataModel.OperationStep.STOP);

                    stop(TaskEnums.UPDATE_PROGRESS.ordinal());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check lets onDestroy run when no poll was ever started; nulling afterwards
        // keeps a second call from disposing twice.
        if (recordingDisposable != null) {
            recordingDisposable.dispose();
            recordingDisposable = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onUnregisterEvent() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onCreateTask() {
        // SELECT_EOL_FILE expects an EolFileEntity in objects[0]; a value of another type throws
        // ClassCastException in the cast. The view receives the whole data model first and then
        // the selected file.
        restartableFirst(TaskEnums.SELECT_EOL_FILE.ordinal(),
                objects -> {
                    final EolFileEntity eolFile = (EolFileEntity) objects[0];

                    return Observable.<EolRewriteDataModel>create(emitter -> $model().selectEolFile(eolFile, emitter::onNext));
                },
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);

                    view.onShowEolFile(dataModel.getEolFile());
                },
                View::onError);

        restartableFirst(TaskEnums.REWRITE.ordinal(),
                objects -> Observable.<EolRewriteDataModel>create(emitter -> {
                    // With an EolRewriteDataModel as first argument, as from rewrite(dataModel),
                    // that model is rewritten; with no arguments, as from the REWRITE_LIMIT path,
                    // the model's no-argument rewrite is used.
                    if (!Check.isEmpty(objects)
                            && objects[0] instanceof EolRewriteDataModel) {
                        EolRewriteDataModel eolRewriteDataModel = (EolRewriteDataModel) objects[0];

                        $model().rewrite(eolRewriteDataModel, emitter::onNext);
                    } else {
                        $model().rewrite(emitter::onNext);
                    }
                }),
                (view, dataModel) -> {
                    // Records the outcome with getRewriteType(), the file name, the success flag
                    // and the message through the behavior collector, then clears the result on
                    // the data model; the view is not called here.
                    boolean successful = dataModel.isSuccessful();
                    String message = dataModel.getMessage();
                    String programmingFile = dataModel.getFileName();

                    UmengBehaviorCollector
                            .create(getContext())
                            .setBehavior(IEolRewriteBehaviorHandler.Rewrite.create(
                                    getRewriteType(),
                                    programmingFile,
                                    successful,
                                    message
                            ))
                            .exec();

                    dataModel.clearResult();
                },
                View::onError);

        // Both arguments go through String.valueOf before parsing, so any value whose text is a
        // whole number works: start(id, 100L, 500L) yields 100 and 500. A non-numeric argument
        // throws NumberFormatException. Each tick asks the model for progress, and the disposable
        // is also stored in recordingDisposable.
        restartable(TaskEnums.UPDATE_PROGRESS.ordinal(),
                objects -> recordingDisposable = ObservableHelper
                        .interval(
                                Long.parseLong(String.valueOf(objects[0])),
                                Long.parseLong(String.valueOf(objects[1]))
                        )
                        .subscribe(aLong -> $model().updateProgress(progressInfoEntity -> {
                            // On each write's first tick the new progress is compared with a blank entity,
                            // so the first report is posted unless it equals a fresh entity.
                            if (mCurrentProgressInfo == null) {
                                mCurrentProgressInfo = new UpdateProgressInfoEntity();
                            }

                            // Only post progress that differs from the last one posted
                            if (!mCurrentProgressInfo.equals(progressInfoEntity)) {
                                // Stored before posting, so a report equal to this one on a later
                                // tick is not posted again.
                                mCurrentProgressInfo = progressInfoEntity;

                                EolRewriteEvent.updateProgress()
                                        .post(progressInfoEntity);
                            }
                        })));

        // REWRITE_RETURN reconnects the ECU through the model, then updates the view's data model
        // before calling onRewriteReturn.
        restartableFirst(TaskEnums.REWRITE_RETURN.ordinal(),
                objects -> Observable.<EolRewriteDataModel>create(emitter -> $model().reconnectEcu(emitter::onNext)),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.onRewriteReturn();
                },
                View::onError);

        restartableFirst(TaskEnums.EXPERT_REWRITE_LOG.ordinal(),
                objects -> {
                    // Unchecked cast: objects[0] must be the list given to exportRewriteLog. The
                    // export result goes straight to onUpdateDataModel.
                    final List<UpdateProgressInfoEntity> infoEntities = (List<UpdateProgressInfoEntity>) objects[0];

                    return Observable.create(emitter -> $model().exportRewriteLog(infoEntities,
                            emitter::onNext));
                },
                View::onUpdateDataModel,
                View::onError);

        restartableFirst(TaskEnums.REWRITE_LIMIT.ordinal(),
                objects -> Observable.<EolRewriteDataModel>create(emitter -> $model().reduceRewriteTimes(emitter::onNext)),
                (view, dataModel) -> {
                    // On success the steps match rewrite(dataModel), except that REWRITE starts
                    // without arguments. On failure the view shows a failed result with the
                    // model's message, and no poll is started.
                    if (dataModel.isSuccessful()) {
                        mCurrentProgressInfo = null;
                        start(TaskEnums.UPDATE_PROGRESS.ordinal(), UPDATE_INITIAL_DELAY, UPDATE_PERIOD);
                        start(TaskEnums.REWRITE.ordinal());
                    } else {
                        view.onShowRewriteResult(false, dataModel.getMessage());
                    }
                },
                View::onError);
    }

    @Override
    protected Model onCreateModel(Context context) {
        return new DefaultEolRewriteModelImpl(context);
    }

    @Override
    public void selectEolFile(EolFileEntity eolFileEntity) {
        start(TaskEnums.SELECT_EOL_FILE.ordinal(), eolFileEntity);
    }

    @Override
    public void rewrite() {
        // The public rewrite goes through the rewrite-times step first instead of starting the
        // write directly.
        start(TaskEnums.REWRITE_LIMIT.ordinal());
    }

    @Override
    public void rewrite(EolRewriteDataModel dataModel) {
        // Resetting the last report, then starting the poll, then the write gives the first tick
        // of this write a fresh comparison base.
        mCurrentProgressInfo = null;
        start(TaskEnums.UPDATE_PROGRESS.ordinal(), UPDATE_INITIAL_DELAY, UPDATE_PERIOD);
        start(TaskEnums.REWRITE.ordinal(), dataModel);
    }

    @Override
    public void rewriteReturn() {
        start(TaskEnums.REWRITE_RETURN.ordinal());
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> progressInfos) {
        start(TaskEnums.EXPERT_REWRITE_LOG.ordinal(), progressInfos);
    }

    protected String getRewriteType() {
        // Used as the rewrite type in the behavior record sent after each REWRITE result.
        return RemoteAgency.getInstance().isRemoteMode() ? "Remote" : "Offline";
    }

    @Override
    public boolean checkLimit() {
        // Synchronous delegate to the model, unlike the other methods, which start tasks.
        return $model().checkLimit();
    }

    /**
     * Task ids are these constants' ordinals; start and stop in this class pass the same ordinal()
     * values used at registration.
     */
    protected enum TaskEnums {
        SELECT_EOL_FILE,
        REWRITE,
        UPDATE_PROGRESS,
        REWRITE_RETURN,
        EXPERT_REWRITE_LOG,
        REWRITE_LIMIT;
    }
}

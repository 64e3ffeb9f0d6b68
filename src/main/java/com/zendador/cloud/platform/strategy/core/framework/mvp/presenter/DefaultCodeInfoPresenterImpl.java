/*
 * Reads, writes, imports and exports code information through the model, running each as a task
 * keyed by a TaskEnums ordinal. Each public method passes its argument through start, and the
 * matching Observable in onCreateTask hands objects[0] to the model. The model's callback emits
 * one CodeInfoDataModel and completes. The read, write and import handlers then show the returned
 * code and parameter info, every handler reports the result to the view, and errors go to the
 * view's onError.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCodeInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.List;

public class DefaultCodeInfoPresenterImpl
        extends DefaultPresenter<IDefaultCodeInfoFunction.View, IDefaultCodeInfoFunction.Model, CodeInfoDataModel>
        implements IDefaultCodeInfoFunction.Presenter {

    /**
     * The ordinals double as the task ids for restartableFirst and start, so each constant maps to
     * exactly one registered task.
     */
    protected static enum TaskEnums {
        //@formatter:off
        READ_QR_IQA_INFO,
        WRITE_QR_IQA_INFO,
        IMPORT_QR_IQA_INFO,
        EXPORT_QR_IQA_INFO,
        //@formatter:on
    }

    @Override
    protected DefaultCodeInfoModelImpl onCreateModel(Context context) {
        return new DefaultCodeInfoModelImpl(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateTask() {
        // Runs the base class setup before the four tasks below are registered.
        super.onCreateTask();

        restartableFirst(
                TaskEnums.READ_QR_IQA_INFO.ordinal(),
                objects -> Observable.create((ObservableEmitter<CodeInfoDataModel> emitter) -> $model().readCodeInfo(dataModel -> {
                    // onComplete follows onNext, so each run finishes after the model's single
                    // result.
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                })),
                (view, dataModel) -> {
                    // A failed read calls showCodeInfo with two nulls, so the view gets nothing to
                    // show; either way the data model is then reported.
                    if (dataModel.isSuccessful()) {
                        view.showCodeInfo(dataModel.getInfos(), dataModel.getParameterInfos());
                    } else {
                        view.showCodeInfo(null, null);
                    }
                    view.onUpdateDataModel(dataModel);
                },
                IDefaultView::onError
        );

        restartableFirst(
                TaskEnums.WRITE_QR_IQA_INFO.ordinal(),
                objects -> Observable.create((ObservableEmitter<CodeInfoDataModel> emitter) -> {
                    // A null argument reaches writeCodeInfo as a null list, and the model's
                    // callback still drives the emission.
                    List<CodeInfoEntity> infos = objects[0] == null ? null : (List<CodeInfoEntity>) objects[0];
                    $model().writeCodeInfo(infos, dataModel -> {
                        emitter.onNext(dataModel);
                        emitter.onComplete();
                    });

                }),
                (view, dataModel) -> {
                    // The write result's infos are shown even when the write did not succeed,
                    // unlike in the read handler.
                    view.showCodeInfo(dataModel.getInfos(), dataModel.getParameterInfos());
                    view.onUpdateDataModel(dataModel);
                },
                IDefaultView::onError
        );

        restartableFirst(
                TaskEnums.IMPORT_QR_IQA_INFO.ordinal(),
                objects -> Observable.create((ObservableEmitter<CodeInfoDataModel> emitter) -> {
                    // The selected file may be null and is forwarded to the model unchanged.
                    File selectedFile = objects[0] == null ? null : (File) objects[0];
                    $model().importCodeInfo(selectedFile, dataModel -> {
                        emitter.onNext(dataModel);
                        emitter.onComplete();
                    });

                }),
                (view, dataModel) -> {
                    view.showCodeInfo(dataModel.getInfos(), dataModel.getParameterInfos());
                    view.onUpdateDataModel(dataModel);
                },
                IDefaultView::onError

        );

        restartableFirst(
                TaskEnums.EXPORT_QR_IQA_INFO.ordinal(),
                objects -> Observable.create((ObservableEmitter<CodeInfoDataModel> emitter) -> {
                    List<CodeInfoEntity> infos = objects[0] == null ? null : (List<CodeInfoEntity>) objects[0];

                    // The export handler only calls onUpdateDataModel, so the code info already on
                    // screen stays unchanged after an export.
                    $model().exportCodeInfo(infos, dataModel -> {
                        emitter.onNext(dataModel);
                        emitter.onComplete();
                    });

                }),
                IDefaultView::onUpdateDataModel,
                IDefaultView::onError

        );

    }


    //region # readCodeInfo
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.read")
    @Override
    public void readCodeInfo() {
        start(TaskEnums.READ_QR_IQA_INFO.ordinal());
    }
    //endregion

    //region # writeCodeInfo
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.write")
    @Override
    public void writeCodeInfo(List<CodeInfoEntity> infos) {
        start(TaskEnums.WRITE_QR_IQA_INFO.ordinal(), infos);
    }
    //endregion

    //region # importCodeInfo
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.import")
    @Override
    public void importCodeInfo(File selectedFile) {
        start(TaskEnums.IMPORT_QR_IQA_INFO.ordinal(), selectedFile);
    }
    //endregion

    //region # exportCodeInfo
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.export")
    @Override
    public void exportCodeInfo(List<CodeInfoEntity> infos) {
        start(TaskEnums.EXPORT_QR_IQA_INFO.ordinal(), infos);
    }
    //endregion
}

/*
 * Presenter for the file browser that runs loading and deletion as restartable tasks on top of
 * FileBrowserModelImpl, and sends results to the view's onShowFiles and onDeleteFileCount.
 * loadFiles and deleteFiles only start the task ids registered in onCreateTask, so onCreate must
 * create the model first. openFile and shareFile do not do their work directly. Each wraps the
 * presenter, the path and a join point into a closure and passes it to CsvFileShareAspect, and the
 * real body runs only when that closure's run is called.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.model.FileBrowserModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;
import com.privobex.fawjf.sdk.aop.CsvFileShareAspect;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FileBrowserPresenterImpl extends BasePresenter<IFileBrowserFunction.View> implements IFileBrowserFunction.Presenter {
    /**
     * Static join-point descriptions for openFile and shareFile, filled once by the static
     * initializer and reused on every call.
     */
    private static JoinPoint.StaticPart openFileStaticPart = null;
    private static JoinPoint.StaticPart shareFileStaticPart = null;
    protected IFileBrowserFunction.Model model;

    static {
        initStaticParts();
    }

    // 为 openFile/shareFile 构建 CsvFileShareAspect 使用的连接点描述
    private static void initStaticParts() {
        Factory factory = new Factory("FileBrowserPresenterImpl.java", FileBrowserPresenterImpl.class);
        openFileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "openFile",
                "com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FileBrowserPresenterImpl",
                "java.lang.String", "filePath", "", "void"), 85);
        shareFileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "shareFile",
                "com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FileBrowserPresenterImpl",
                "java.lang.String", "filePath", "", "void"), 90);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        model = new FileBrowserModelImpl(getContext());
    }

    @Override
    protected void onCreateTask() {
        // The task id is the enum ordinal. The model's Disposable is set on the emitter, so
        // disposing the task also cancels the background load. Any error reaches the view as an
        // empty list.
        restartableFirst(TaskEnums.LOAD_FILES.ordinal(),
                args -> {
                    ParamEntity param = (ParamEntity) args[0];
                    return Observable.create(emitter ->
                            emitter.setDisposable(model.loadFiles(
                                    param,
                                    emitter::onNext))
                    );
                },
                IFileBrowserFunction.View::onShowFiles,
                (target, throwable) -> target.onShowFiles(new ArrayList<>())
                );
        // A null argument becomes an empty list, which the model reports as -1. Task errors also
        // reach the view as -1.
        restartableFirst(TaskEnums.DELETE_FILES.ordinal(),
                args -> Observable.create(emitter ->
                        model.deleteFiles(
                                args[0] == null ? new ArrayList<>() : (List<String>)args[0],
                                emitter::onNext)),
                IFileBrowserFunction.View::onDeleteFileCount,
                (target, throwable) -> target.onDeleteFileCount(-1)
        );
    }

    @Override
    public void loadFiles(ParamEntity paramEntity) {
        start(TaskEnums.LOAD_FILES.ordinal(), paramEntity);
    }

    /**
     * Holds the actual open action. It is called from OpenFileClosure.run, using the presenter's
     * context.
     */
    static final void openFileBody(FileBrowserPresenterImpl presenter, String filePath, JoinPoint joinPoint) {
        FileUtils.openFile(presenter.getContext(), new File(filePath));
    }

    @Override
    public void openFile(String filePath) {
        // The state array order (presenter, path, join point) must match the indices
        // OpenFileClosure reads. Any throwable from the aspect is rethrown unchanged.
        try {
            JoinPoint joinPoint = Factory.makeJP(openFileStaticPart, this, this, filePath);
            CsvFileShareAspect aspect = CsvFileShareAspect.aspectOf();
            Object[] state = {this, filePath, joinPoint};
            aspect.openFile(new OpenFileClosure(state).linkClosureAndJoinPoint(69648), filePath);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Holds the actual share action with the fixed chooser title "Share". It is called from
     * ShareFileClosure.run.
     */
    static final void shareFileBody(FileBrowserPresenterImpl presenter, String filePath, JoinPoint joinPoint) {
        FileUtils.shareFile(presenter.getContext(),"Share",new File(filePath));
    }

    @Override
    public void shareFile(String filePath) {
        try {
            JoinPoint joinPoint = Factory.makeJP(shareFileStaticPart, this, this, filePath);
            CsvFileShareAspect aspect = CsvFileShareAspect.aspectOf();
            Object[] state = {this, filePath, joinPoint};
            // Same pattern as openFile. The state indices must match what ShareFileClosure reads.
            aspect.shareFile(new ShareFileClosure(state).linkClosureAndJoinPoint(69648), filePath);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void deleteFiles(List<String> filepaths) {
        start(TaskEnums.DELETE_FILES.ordinal(),filepaths);
    }

    // 不经包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Task ids are these ordinals, so reordering the constants changes the ids that onCreateTask
     * registers and that start uses.
     */
    protected enum TaskEnums {
        LOAD_FILES,
        DELETE_FILES
    }
}

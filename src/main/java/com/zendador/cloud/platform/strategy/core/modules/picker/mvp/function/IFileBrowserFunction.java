/*
 * Splits the browser into MVP roles: the Presenter takes user actions, and the Model does the
 * loading and deleting. Model methods report back through an ExecuteConsumer and return an RxJava
 * Disposable, so the caller can dispose of work still running.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;

import java.io.File;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The file browser: list the files of its folders and open, share or delete them.
 */
public interface IFileBrowserFunction {

    interface Model {
        /**
         * The loaded files come through onLoading, not the return value.
         */
        Disposable loadFiles(ParamEntity searchParam, ExecuteConsumer<List<File>> onLoading);

        /**
         * Reports an Integer through onLoading instead of returning it.
         */
        Disposable deleteFiles(List<String> filepaths, ExecuteConsumer<Integer> onLoading);
    }

    interface View extends IBaseView {
        void onShowFiles(List<File> listFiles);

        void onDeleteFileCount(int deleteCount);
    }

    interface Presenter {
        void loadFiles(ParamEntity paramEntity);

        void openFile(String filePath);

        void shareFile(String filePath);

        void deleteFiles(List<String> filepaths);
    }
}

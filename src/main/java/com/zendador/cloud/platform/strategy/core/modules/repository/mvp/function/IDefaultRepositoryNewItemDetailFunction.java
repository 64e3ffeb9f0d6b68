/*
 * Declares the model, view and presenter contracts for the detail of a new-style knowledge entry,
 * including downloading and showing its PDF. The presenter takes ids and a path and calls the
 * model, which answers through ExecuteConsumer callbacks. The view's progress, dialog, image and
 * PDF methods are then used to show the outcome.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import java.io.File;

/**
 * The detail of a new knowledge entry and its PDF.
 */
public interface IDefaultRepositoryNewItemDetailFunction {

    interface Model extends IDefaultModel<RepositoryNewDataModel> {
        void addRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer,long id);

        /**
         * The consumer is raw-typed, so this contract does not fix the type of its result;
         * download progress goes separately to the listener.
         */
        void downloadPdf(ExecuteConsumer executeConsumer, CommonDownloadManager.DownloadProgressListener listener);

        void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer,long id);
    }

    interface View extends IDefaultView<RepositoryNewDataModel> {
        void dismiss();

        void showDetailData(KnowledgeDetailData knowledgeDetailData);

        void showDialog(String message);

        void showImage(String imagePath);

        void showPdf(File pdf);

        void showProgress(String message);
    }

    interface Presenter {
        void addRecentlyRecord(long id);

        void getDetailData(long id);

        void loadPdf(String path);
    }
}

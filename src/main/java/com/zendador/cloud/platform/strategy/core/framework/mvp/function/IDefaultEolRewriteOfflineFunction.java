/*
 * Declares the model, view and presenter of the offline EOL rewrite screen, which works from a
 * local File rather than a listed EOL entity. Model operations report through an ExecuteConsumer,
 * with EolRewriteDataModel for outcomes and UpdateProgressInfoEntity for notifications. The
 * presenter turns user actions into these calls and exposes prepareReturn, which answers through a
 * Boolean consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import java.io.File;
import java.util.List;

/**
 * Contract of the EOL rewrite offline screen: its model, view and presenter.
 */
public interface IDefaultEolRewriteOfflineFunction {

    interface Model extends IDefaultModel<EolRewriteDataModel> {

        void checkEolFile(File file, ExecuteConsumer<EolRewriteDataModel> consumer);

        void exportRewriteLog(List<UpdateProgressInfoEntity> progressInfoList, ExecuteConsumer<EolRewriteDataModel> consumer);

        /**
         * Its consumer receives progress entries, the type that the view's updateProgress shows.
         */
        void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> consumer);

        void rewriteEol(String path, String error, ExecuteConsumer<EolRewriteDataModel> consumer);

        void writeEolFile(File eolFile, ExecuteConsumer<EolRewriteDataModel> consumer);

        void writeEolReturn(ExecuteConsumer<EolRewriteDataModel> consumer);
    }

    interface View extends IDefaultView<EolRewriteDataModel> {

        void showEolFile(EolFileEntity eolFile);

        void showResult(boolean successful, String message);

        void updateProgress(UpdateProgressInfoEntity progressInfo);
    }

    interface Presenter {

        void exportRewriteLog(List<UpdateProgressInfoEntity> data);

        /**
         * Answers asynchronously through a Boolean consumer rather than by returning a value.
         */
        void prepareReturn(ExecuteConsumer<Boolean> consumer);

        void rewrite();

        void selectEolFile();

        void updateProgress(UpdateProgressInfoEntity updateProgressInfoEntity);
    }
}

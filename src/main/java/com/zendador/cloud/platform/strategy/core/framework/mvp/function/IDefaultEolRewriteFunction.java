/*
 * Declares the model, view and presenter of the EOL rewrite screen. The model works
 * asynchronously: each operation reports to an ExecuteConsumer, with EolRewriteDataModel carrying
 * results and UpdateProgressInfoEntity carrying progress steps. The view splits into a content
 * part, which shows the chosen file and the rewrite button, and a progress part, which keeps the
 * log entries of the type exportRewriteLog takes. The presenter exposes the user actions: pick a
 * file, rewrite, check the limit, export the log and return.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.widget.button.EolRewriteButton;

import java.util.List;

/**
 * Contract of the EOL rewrite screen: its model, view and presenter.
 */
public interface IDefaultEolRewriteFunction {

    interface Model extends IDefaultModel<EolRewriteDataModel> {

        void checkEolFile(ExecuteConsumer<EolRewriteDataModel> consumer);

        /**
         * Answers synchronously, unlike the other model operations, which all report through an
         * ExecuteConsumer.
         */
        boolean checkLimit();

        void exportRewriteLog(List<UpdateProgressInfoEntity> progressInfoList, ExecuteConsumer<EolRewriteDataModel> consumer);

        void reconnectEcu(ExecuteConsumer<EolRewriteDataModel> consumer);

        void reduceRewriteTimes(ExecuteConsumer<EolRewriteDataModel> consumer);

        void rewrite(EolRewriteDataModel dataModel, ExecuteConsumer<EolRewriteDataModel> consumer);

        void rewrite(ExecuteConsumer<EolRewriteDataModel> consumer);

        void selectEolFile(EolFileEntity eolFileBean, ExecuteConsumer<EolRewriteDataModel> consumer);

        /**
         * Its consumer receives progress entries rather than the data model, matching what
         * View.onUpdateProgress and ProgressView.onUpdateProgress take.
         */
        void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> consumer);
    }

    interface View extends IDefaultView<EolRewriteDataModel> {

        void onRewriteReturn();

        void onShowEolFile(EolFileEntity eolFile);

        void onShowRewriteResult(boolean isSuccess, String message);

        void onUpdateProgress(UpdateProgressInfoEntity progressInfo);

        /**
         * The part of the screen that shows the chosen EOL file and the rewrite button.
         */
        interface ContentView {

            void onShowEolFile(EolFileEntity eolFile);

            void setSelectEolFileAction(ExecuteConsumer<android.view.View> listener);

            void setRewriteHandleListener(EolRewriteButton.RewriteHandleListener listener);

            void onResetRewriteButton();

            void setRewriteButtonVisibility(boolean visibility);
        }

        /**
         * The part of the screen that logs the rewrite progress.
         */
        interface ProgressView {

            void onUpdateProgress(UpdateProgressInfoEntity updateProgressInfoEntity);

            /**
             * Returns the logged progress entries, which are the element type that
             * exportRewriteLog accepts.
             */
            List<UpdateProgressInfoEntity> getRewriteLogs();

            void onClearRewriteLogs();
        }
    }

    interface Presenter {

        void exportRewriteLog(List<UpdateProgressInfoEntity> progressInfos);

        void rewrite();

        void rewrite(EolRewriteDataModel dataModel);

        void selectEolFile(EolFileEntity eolFileEntity);
        /**
         * Mirrors Model.checkLimit, also returning a boolean directly.
         */
        boolean checkLimit();

        void rewriteReturn();
    }
}

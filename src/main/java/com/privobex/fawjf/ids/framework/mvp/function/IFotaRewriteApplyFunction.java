/*
 * Declares the presenter, model and view contracts for a rewrite-apply screen, all typed on
 * FotaRewriteApplyDataModel. Model operations each return a DataModelObservable for a query or a
 * task creation. Presenter operations return nothing, except that queryPolicyId passes its result
 * to a caller-supplied ExecuteConsumer. Results reach the screen through the View's show and
 * update methods.
 */
package com.privobex.fawjf.ids.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.framework.datamodel.FotaRewriteApplyDataModel;

import java.util.List;

public interface IFotaRewriteApplyFunction {
    interface Presenter {
        void queryRewritePackage();

        void createRewriteTask(FotaRewriteTaskEntity value);

        void queryRewriteState(String value);

        void queryPolicyId(ExecuteConsumer<FotaRewriteApplyDataModel> onExecuteConsumer);
    }

    interface Model extends IDefaultModel<FotaRewriteApplyDataModel> {
        DataModelObservable<FotaRewriteApplyDataModel> queryPolicyId();

        DataModelObservable<FotaRewriteApplyDataModel> queryRewritePackage();

        DataModelObservable<FotaRewriteApplyDataModel> createRewriteTask(FotaRewriteTaskEntity entity);

        DataModelObservable<FotaRewriteApplyDataModel> queryRewriteState(String importId);
    }

    interface View extends IDefaultView<FotaRewriteApplyDataModel> {
        /**
         * Takes the single task entity that was created, whereas updateRewriteProgress below takes
         * a whole list of progress entries per call.
         */
        void showRewriteProgress(FotaRewriteTaskEntity entity);

        void updateRewriteProgress(List<FotaRewriteProgressEntity> entity);

        void showRewritePackage(FotaRewriteApplyDataModel dataModel);
    }
}

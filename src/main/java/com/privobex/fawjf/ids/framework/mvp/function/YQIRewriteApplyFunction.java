/*
 * Declares the MVP contract for rewrite applications. The Presenter lists, submits and updates
 * applications, caches an application's EOL file and records a download. The Model does the same
 * work and reports through ExecuteConsumer callbacks carrying YQRewriteApplyDataModel. The View
 * receives the list, the outcomes of submits and status updates, and the cached entry.
 */
package com.privobex.fawjf.ids.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;

import java.util.List;

public interface YQIRewriteApplyFunction {

    interface Model extends IDefaultModel<YQRewriteApplyDataModel> {

        // 获取刷写申请列表
        void obtainRewriteApplyList(String status, int page, int size, ExecuteConsumer<YQRewriteApplyDataModel> callback);

        // 提交刷写申请
        void submitRewriteApply(RewriteApplyReqBean request, ExecuteConsumer<YQRewriteApplyDataModel> callback);

        // 更新申请列表订单的状态
        void updateRewriteApplyOrder(String requestFormNO, int status, ExecuteConsumer<YQRewriteApplyDataModel> callback);

        // 缓存EOL文件
        void cacheEolFile(RewriteApplyBean bean, ExecuteConsumer<YQRewriteApplyDataModel> callback);

        /**
         * Records a downloaded file against an application form number, together with the file's
         * path and MD5.
         */
        void updateRewriteDownload(String requestFormNO, String filePath, String fileMd5, ExecuteConsumer<YQRewriteApplyDataModel> callback);
    }

    interface View extends IDefaultView<YQRewriteApplyDataModel> {

        void onUpdateRewriteApplyOrderSuccess(int status);

        /**
         * Spelled with a capital O, unlike the other View methods, so implementations must match
         * that exact name.
         */
        void OnObtainRewriteApplyListSuccess(List<RewriteApplyBean> rewriteApplyList);

        void submitRewriteApplySuccess();

        /**
         * Receives an EolRewriteCacheEntity, the same type YQRewriteApplyDataModel holds as its
         * current cache entity.
         */
        void onCacheEolFileSuccess(EolRewriteCacheEntity cacheEntity);
    }

    interface Presenter {

        /**
         * Takes the status filter string plus page and size for paging, and returns nothing.
         */
        void obtainRewriteApplyList(String status, int page, int size);

        void submitRewriteApply(RewriteApplyReqBean request);

        void updateRewriteApplyOrder(String requestFormNO, int status);

        void cacheEolFile(RewriteApplyBean bean);

        void updateRewriteDownload(String requestFormNO, String filePath, String fileMd5);
    }

}

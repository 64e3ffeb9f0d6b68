/*
 * Wraps the rewrite application workflow: submitting an application, listing applications by mode,
 * type and page, updating an order, recording a finished download and caching a plan before
 * flashing. Each method builds its request on the injected controller and calls execute with the
 * caller's consumer straight away. Results therefore reach the caller through that consumer rather
 * than as return values. The only state kept here is the controller reference.
 */
package com.privobex.fawjf.ids.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.framework.controller.YQRewriteApplyController;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteApplyFunction;

/**
 * 重刷申请 model
 */
public class YQRewriteApplyModelImpl extends DefaultModel<YQRewriteApplyDataModel> implements YQIRewriteApplyFunction.Model {

    /**
     * Set by name-based injection rather than in the constructor. Every public method dereferences
     * it, so a call made before injection throws a NullPointerException.
     */
    @ControllerInject(name = "YQRewriteApplyController")
    private YQRewriteApplyController controller;

    public YQRewriteApplyModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<YQRewriteApplyDataModel> getController() {
        return controller;
    }


    /**
     * 提交申请
     */
    @Override
    public void submitRewriteApply(RewriteApplyReqBean rewriteApplyReqBean, ExecuteConsumer<YQRewriteApplyDataModel> consumer) {
        // Builds the submit request and runs it at once; the consumer is the only way the outcome
        // comes back.
        controller.submitRewriteApply(rewriteApplyReqBean).execute(consumer);
    }

    /**
     * 获取申请列表
     *
     * @param modeVals  工作模式
     * @param type      申请列表的类型
     */
    @Override
    public void obtainRewriteApplyList(String modeVals, int type, int pageIndex, ExecuteConsumer<YQRewriteApplyDataModel> consumer) {
        // pageIndex is passed on unchanged, so any paging rules are the controller's.
        controller.obtainRewriteApplyList(modeVals, type, pageIndex).execute(consumer);
    }

    /**
     * 更新申请列表
     */
    @Override
    public void updateRewriteApplyOrder(String orderId, int success, ExecuteConsumer<YQRewriteApplyDataModel> consumer) {
        // success is an int flag forwarded as it is; no range check is made here.
        controller.updateRewriteApplyOrder(orderId, success).execute(consumer);
    }

    /**
     * 下载成功后更新缓存记录
     * @param rewriteNo        方案码
     * @param rewriteFilePath  方案保存的本地路径
     * @param fileVersion      文件版本
     */
    @Override
    public void updateRewriteDownload(String rewriteNo, String rewriteFilePath, String fileVersion, ExecuteConsumer<YQRewriteApplyDataModel> consumer) {
        controller.updateRewriteDownload(rewriteNo, rewriteFilePath, fileVersion).execute(consumer);
    }

    /**
     * 刷写前校验方案合理性并建立方案缓存记录
     */
    @Override
    public void cacheEolFile(RewriteApplyBean rewriteApplyBean, ExecuteConsumer<YQRewriteApplyDataModel> consumer) {
        controller.cacheEolFile(rewriteApplyBean).execute(consumer);
    }
}

/*
 * Adds an enter step to the shared code info presenter, using the iqa enter request from the VHG
 * API provider. The request runs through ServiceApiManager with an asynchronous callback. A
 * response with data caches its pid in VHGCacheManager, and both a response and a failure are
 * passed to the view as enterSuccess. The view is told only when it implements the VHG code info
 * View, so other view types see no result.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCodeInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCodeInfoFunction;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

/**
 * <p>编码信息</p>
 */
public class DefaultVHGCodeInfoPresenterImpl
        extends DefaultCodeInfoPresenterImpl
            implements IDefaultVHGCodeInfoFunction.Presenter {

    @Override
    public void enter() {
        ServiceApiManager.getInstance()
                .put(VHGServiceApiProvider.getInstance().vhgApiProvider().iqaAction().enter())
                .execute(new Callback<ResponseResult<VHGEnterActionEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<VHGEnterActionEntity> result) {
                        // A non-null data object updates the cached pid even when isSuccessful()
                        // is false, and a null data object leaves the cached pid unchanged.
                        VHGEnterActionEntity action = result.getData();
                        if (action != null) {
                            VHGCacheManager.getInstance()
                                    .setPid(action.getPid());
                        }

                        // The cast is guarded by instanceof, so a view without enterSuccess causes
                        // no ClassCastException; it simply receives nothing.
                        if (getViewType() instanceof IDefaultVHGCodeInfoFunction.View) {
                            ((IDefaultVHGCodeInfoFunction.View) getViewType())
                                    .enterSuccess(result.isSuccessful(), result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // Failures report false, with the message text that ServerUtil derives
                        // from the error result and the context.
                        if (getViewType() instanceof IDefaultVHGCodeInfoFunction.View) {
                            ((IDefaultVHGCodeInfoFunction.View) getViewType())
                                    .enterSuccess(false, ServerUtil.getErrorMessage(getContext(), errorResult));
                        }
                    }
                });
    }

}

/*
 * Asks the server to enter the OBD-info function and tells the attached view whether that worked.
 * The request goes through the shared ServiceApiManager and completes in a Callback. On success,
 * the returned pid is stored in the VHGCacheManager singleton before the view is told, so anything
 * the view does next can read it from the cache. Failures are turned into a readable message with
 * ServerUtil.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoPresenter;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGObdInfoFunction;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

public class DefaultVHGObdInfoPresenterImpl extends DefaultOBDInfoPresenter implements IDefaultVHGObdInfoFunction.Presenter {
    @Override
    public void enter() {
        ServiceApiManager.getInstance().put(VHGServiceApiProvider.getInstance().vhgApiProvider().obdInfoAction().enter())
            .execute(new Callback<ResponseResult<VHGEnterActionEntity>>() {
                @Override
                public void onSuccess(ResponseResult<VHGEnterActionEntity> response) {
                    VHGEnterActionEntity data = response.getData();
                    // Data can be null; the cached pid then keeps its previous value instead of
                    // being cleared.
                    if(null!=data){
                        VHGCacheManager.getInstance().setPid(data.getPid());
                    }
                    // The view gets the response's own success flag, so a delivered response may
                    // still report false with the server's message. Views that don't implement
                    // this view contract get no callback at all.
                    if(getViewType() instanceof IDefaultVHGObdInfoFunction.View){
                        ((IDefaultVHGObdInfoFunction.View)getViewType()).enterSuccess(response.isSuccessful(),response.getMsg());
                    }
                }
                @Override
                public void onFailure(ErrorResult error) {
                    if(getViewType() instanceof IDefaultVHGObdInfoFunction.View){
                        ((IDefaultVHGObdInfoFunction.View)getViewType()).enterSuccess(false,ServerUtil.getErrorMessage(getContext(), error));
                    }
                }
            });
    }
}

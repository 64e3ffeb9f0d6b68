/*
 * Does the same enter step as the OBD-info presenter, but for the parameter-monitor function, on
 * top of the shared curve-chart presenter. The request is queued on ServiceApiManager, and the
 * callback first saves any returned pid in VHGCacheManager, then reports to the view. Success and
 * failure both end in one enterSuccess call, so the view has a single place to react.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCurveChartTestFunction;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

public class DefaultVHGParameterTestCurveChartPresenterImpl extends DefaultParameterTestCurveChartPresenterImpl implements IDefaultVHGCurveChartTestFunction.Presenter {
    @Override
    public void enter() {
        ServiceApiManager.getInstance().put(VHGServiceApiProvider.getInstance().vhgApiProvider().paramMonitorAction().enter())
                .execute(new Callback<ResponseResult<VHGEnterActionEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<VHGEnterActionEntity> response) {
                        VHGEnterActionEntity data = response.getData();
                        // A null data payload skips the cache write, leaving whatever pid an
                        // earlier enter stored.
                        if(null!=data){
                            VHGCacheManager.getInstance().setPid(data.getPid());
                        }
                        // isSuccessful and getMsg are passed through unchanged. The cast is made
                        // only after the instanceof check, because the view may be of another
                        // type.
                        if(getViewType() instanceof IDefaultVHGCurveChartTestFunction.View){
                            ((IDefaultVHGCurveChartTestFunction.View)getViewType()).enterSuccess(response.isSuccessful(),response.getMsg());
                        }
                    }
                    @Override
                    public void onFailure(ErrorResult error) {
                        // Failure always reports false, with the error mapped to text through
                        // ServerUtil and the context.
                        if(getViewType() instanceof IDefaultVHGCurveChartTestFunction.View){
                            ((IDefaultVHGCurveChartTestFunction.View)getViewType()).enterSuccess(false,ServerUtil.getErrorMessage(getContext(), error));
                        }
                    }
                });
    }
}

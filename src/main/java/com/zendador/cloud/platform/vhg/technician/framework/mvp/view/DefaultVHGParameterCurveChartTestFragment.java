/*
 * Runs the VHG parameter-monitor enter step before showing the parameter curve chart. The
 * presenter caches the returned pid and then calls enterSuccess, which starts the base display on
 * success. No progress indicator is shown or dismissed around this request.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCurveChartTestFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGParameterTestCurveChartPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGParameterTestCurveChartPresenterImpl.class)
public class DefaultVHGParameterCurveChartTestFragment extends DefaultParameterCurveChartTestFragment implements IDefaultVHGCurveChartTestFunction.View<ParameterTestDataModel> {
    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGParameterTestCurveChartPresenterImpl) {
            DefaultVHGParameterTestCurveChartPresenterImpl mPresenter = (DefaultVHGParameterTestCurveChartPresenterImpl) getPresenter();
            // Nothing is displayed until the callback arrives, since the base onDisplay is
            // deferred to enterSuccess.
            mPresenter.enter();
        }else{
            super.onDisplay();
        }
    }

    @Override
    public void enterSuccess(boolean isSuccessful,String msg) {
        if(isSuccessful){
            super.onDisplay();
        }else{
            // On failure the tip is all the user sees; the chart does not load for this display.
            getUiHelper().showTips(msg);
        }
    }
}

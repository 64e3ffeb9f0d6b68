/*
 * Adds the VHG enter step in front of the dynamic-test curve chart page. The view contract is
 * typed with DynamicTestDataModel. onDisplay defers the base chart display to enterSuccess, which
 * runs it only when the enter call succeeded.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCurveChartTestFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGDynamicTestCurveChartPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGDynamicTestCurveChartPresenterImpl.class)
public class DefaultVHGDynamicCurveChartTestFragment extends DefaultDynamicCurveChartTestFragment implements IDefaultVHGCurveChartTestFunction.View<DynamicTestDataModel> {
    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGDynamicTestCurveChartPresenterImpl) {
            DefaultVHGDynamicTestCurveChartPresenterImpl mPresenter = (DefaultVHGDynamicTestCurveChartPresenterImpl) getPresenter();
            // The indicator is shown only on the enter path; the fallback branch displays
            // immediately and needs none.
            getUiHelper().showProgress();
            mPresenter.enter();
        }else{
            super.onDisplay();
        }
    }

    @Override
    public void enterSuccess(boolean isSuccessful,String msg) {
        getUiHelper().dismissProgress();
        if(isSuccessful){
            // Starting the base display here is what finally loads the chart; on failure it is
            // never started.
            super.onDisplay();
        }else{
            getUiHelper().showTips(msg);
        }
    }
}

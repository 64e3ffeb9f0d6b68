/*
 * Shows the basic-info page only after the VHG enter step succeeds. onDisplay starts that step
 * when the presenter is the VHG one, and enterSuccess later either runs the base display or shows
 * the error.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultBasicInfoFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGBasicInfoFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGBasicInfoPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGBasicInfoPresenterImpl.class)
public class DefaultVHGBasicInfoFragment extends DefaultBasicInfoFragment implements IDefaultVHGBasicInfoFunction.View {
    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGBasicInfoPresenterImpl) {
            DefaultVHGBasicInfoPresenterImpl mPresenter = (DefaultVHGBasicInfoPresenterImpl) getPresenter();
            // A progress indicator covers the wait; enterSuccess dismisses it whatever the result.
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
            super.onDisplay();
        }else{
            getUiHelper().showTips(msg);
        }
    }
}

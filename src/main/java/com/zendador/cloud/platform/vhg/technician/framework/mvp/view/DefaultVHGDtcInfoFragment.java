/*
 * Holds back the DTC-info page until the VHG enter request has answered; enterSuccess is where the
 * base display is finally run.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcInfoFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGDtcInfoFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGDtcInfoPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGDtcInfoPresenterImpl.class)
public class DefaultVHGDtcInfoFragment extends DefaultDtcInfoFragment implements IDefaultVHGDtcInfoFunction.View {
    @Override
    protected void onDisplay() {
        // The instanceof check guards the cast; any other presenter type falls through to the base
        // display without entering.
        if (getPresenter() instanceof DefaultVHGDtcInfoPresenterImpl) {
            DefaultVHGDtcInfoPresenterImpl mPresenter = (DefaultVHGDtcInfoPresenterImpl) getPresenter();
            getUiHelper().showProgress();
            mPresenter.enter();
        }else{
            super.onDisplay();
        }
    }

    @Override
    public void enterSuccess(boolean isSuccessful,String msg) {
        // Always dismissed, so a failed enter does not leave the progress indicator on screen.
        getUiHelper().dismissProgress();
        if(isSuccessful){
            super.onDisplay();
        }else{
            getUiHelper().showTips(msg);
        }
    }
}

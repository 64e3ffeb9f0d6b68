/*
 * Delays the code-info page until the VHG enter call reports back, then loads the base page on
 * success or shows the message as a tip on failure.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCodeInfoFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGCodeInfoPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGCodeInfoPresenterImpl.class)
public class DefaultVHGCodeInfoFragment extends DefaultCodeInfoFragment implements IDefaultVHGCodeInfoFunction.View {
    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGCodeInfoPresenterImpl) {
            DefaultVHGCodeInfoPresenterImpl mPresenter = (DefaultVHGCodeInfoPresenterImpl) getPresenter();
            getUiHelper().showProgress();
            mPresenter.enter();
        }else{
            // A presenter that is not the VHG type skips the enter step, and the page loads
            // directly.
            super.onDisplay();
        }
    }

    @Override
    public void enterSuccess(boolean isSuccessful,String msg) {
        // Dismissed first so the indicator does not outlive the request, whichever branch follows.
        getUiHelper().dismissProgress();
        if(isSuccessful){
            super.onDisplay();
        }else{
            getUiHelper().showTips(msg);
        }
    }
}

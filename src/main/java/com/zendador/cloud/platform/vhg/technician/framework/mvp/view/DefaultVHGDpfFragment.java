/*
 * Wraps the DPF page so its content loads only after the VHG enter step succeeds, with a progress
 * indicator shown while the request is pending.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDpfFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGDpfFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGDpfPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGDpfPresenterImpl.class)
public class DefaultVHGDpfFragment extends DefaultDpfFragment implements IDefaultVHGDpfFunction.View {
    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGDpfPresenterImpl) {
            DefaultVHGDpfPresenterImpl mPresenter = (DefaultVHGDpfPresenterImpl) getPresenter();
            // Progress goes up before enter is called and comes down only in enterSuccess.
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
            // A failed enter leaves the base display unrun; the user sees only the message.
            getUiHelper().showTips(msg);
        }
    }
}

/*
 * Gates the CAN-bus page behind the VHG enter step. onDisplay triggers the request, and the base
 * page content is shown from enterSuccess only when the request succeeded.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanBusFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCanBusFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGCanBusPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGCanBusPresenterImpl.class)
public class DefaultVHGCanBusFragment extends DefaultCanBusFragment implements IDefaultVHGCanBusFunction.View {
    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGCanBusPresenterImpl) {
            DefaultVHGCanBusPresenterImpl mPresenter = (DefaultVHGCanBusPresenterImpl) getPresenter();
            // Progress is shown before enter is called, so it is already up when enterSuccess
            // dismisses it.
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
            // On failure the base onDisplay never runs, so the page stays unloaded with only the
            // tip shown.
            getUiHelper().showTips(msg);
        }
    }
}

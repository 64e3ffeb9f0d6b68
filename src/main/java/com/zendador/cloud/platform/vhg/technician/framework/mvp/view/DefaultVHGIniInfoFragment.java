/*
 * Makes the INI-info page wait for the VHG enter step: the request starts in onDisplay and its
 * result arrives in enterSuccess.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGIniInfoFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGIniInfoPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGIniInfoPresenterImpl.class)
public class DefaultVHGIniInfoFragment extends DefaultIniInfoFragment implements IDefaultVHGIniInfoFunction.View {
    @Override
    protected void onDisplay() {
        // Only the VHG presenter has enter, hence the cast after the type check; other presenters
        // get the base display straight away.
        if (getPresenter() instanceof DefaultVHGIniInfoPresenterImpl) {
            DefaultVHGIniInfoPresenterImpl mPresenter = (DefaultVHGIniInfoPresenterImpl) getPresenter();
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
            // The message from the enter result is shown as a tip, and the base content is not
            // loaded.
            getUiHelper().showTips(msg);
        }
    }
}

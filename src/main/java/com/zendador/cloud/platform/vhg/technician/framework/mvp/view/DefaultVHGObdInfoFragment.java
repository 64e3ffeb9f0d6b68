/*
 * Puts the OBD-info page behind the VHG enter step handled by DefaultVHGObdInfoPresenterImpl,
 * which stores the returned pid in the cache before calling enterSuccess here.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGObdInfoFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGObdInfoPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGObdInfoPresenterImpl.class)
public class DefaultVHGObdInfoFragment extends DefaultOBDInfoFragment implements IDefaultVHGObdInfoFunction.View {
    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGObdInfoPresenterImpl) {
            DefaultVHGObdInfoPresenterImpl mPresenter = (DefaultVHGObdInfoPresenterImpl) getPresenter();
            getUiHelper().showProgress();
            // The presenter reports both success and failure back through enterSuccess, so the
            // progress shown just above is dismissed either way.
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
            // msg is the server's message or, when the request itself failed, the text built by
            // ServerUtil.
            getUiHelper().showTips(msg);
        }
    }
}

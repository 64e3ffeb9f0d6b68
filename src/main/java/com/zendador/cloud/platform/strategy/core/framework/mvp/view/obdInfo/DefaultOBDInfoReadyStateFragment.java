package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info module 就绪状态 (readiness monitors): the shared panel form, fixed to the READY_STATE classify.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoReadyStateFragment extends DefaultOBDInfoBaseFragment {

    @Override
    protected String getClassify() {
        return OBDInfoKey.Classify.READY_STATE.getValue();
    }
}

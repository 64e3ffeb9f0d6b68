package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info module 基本信息 (basic info): the shared panel form, fixed to the BASIC_INFO classify.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoBasicInfoFragment extends DefaultOBDInfoBaseFragment {

    @Override
    protected String getClassify() {
        return OBDInfoKey.Classify.BASIC_INFO.getValue();
    }
}

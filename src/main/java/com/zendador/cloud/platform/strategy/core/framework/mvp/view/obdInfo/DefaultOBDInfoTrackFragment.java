package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info module 追溯信息 (track): the shared panel form, fixed to the TRACK classify.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoTrackFragment extends DefaultOBDInfoBaseFragment {

    @Override
    protected String getClassify() {
        return OBDInfoKey.Classify.TRACK.getValue();
    }
}

package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info module 测试结果 (on-board monitor test results): the shared panel form, fixed to the TEST_RESULT classify.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoTestResultsFragment extends DefaultOBDInfoBaseFragment {

    @Override
    protected String getClassify() {
        return OBDInfoKey.Classify.TEST_RESULT.getValue();
    }
}

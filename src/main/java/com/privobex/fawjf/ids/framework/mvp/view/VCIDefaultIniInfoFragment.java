/*
 * Reuses DefaultIniInfoFragment's screen unchanged, binding it to VCIDefaultIniInfoPresenterImpl
 * through the RequiresPresenter annotation; the title-bar override only delegates to the parent.
 */
package com.privobex.fawjf.ids.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.framework.mvp.presenter.VCIDefaultIniInfoPresenterImpl;

@RequiresPresenter(VCIDefaultIniInfoPresenterImpl.class)
public class VCIDefaultIniInfoFragment extends DefaultIniInfoFragment {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }
}

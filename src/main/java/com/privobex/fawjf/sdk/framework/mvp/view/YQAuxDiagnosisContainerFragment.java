/*
 * Ties the auxiliary-diagnosis container screen to YQAuxDiagnosisContainerPresenter and turns its
 * drawer off each time the view is displayed.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisContainerFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.framework.mvp.presenter.YQAuxDiagnosisContainerPresenter;

@RequiresPresenter(YQAuxDiagnosisContainerPresenter.class)
public class YQAuxDiagnosisContainerFragment extends DefaultAuxDiagnosisContainerFragment {

    @Override
    protected void onDisplay() {
        super.onDisplay();
        // Set after super.onDisplay() so the drawer setting is applied last on every display.
        this.viewHolder.setDrawerEnable(false);
    }

}

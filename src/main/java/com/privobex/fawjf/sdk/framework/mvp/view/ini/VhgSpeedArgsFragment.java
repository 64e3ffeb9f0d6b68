/*
 * Builds the speed-parameter screen on the VHG ini info fragment, binding
 * VhgSpeedArgsPresenterImpl through RequiresPresenter and giving it the same title string as the
 * non-VHG speed screen.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.ini;

import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGIniInfoFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.presenter.ini.VhgSpeedArgsPresenterImpl;

@RequiresPresenter(VhgSpeedArgsPresenterImpl.class)
public class VhgSpeedArgsFragment extends DefaultVHGIniInfoFragment {
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // Calls the base setup before setting the title, so the title is applied last.
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_speed_args_title);
    }
}

/*
 * Reuses the base ini info screen as is, binding SpeedArgsPresenterImpl through the
 * RequiresPresenter annotation, and changes only the title text.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.ini;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.presenter.ini.SpeedArgsPresenterImpl;

/**
 * @Description: 车速参数 --ini配置文件来处理的车速参数页面
 */
@RequiresPresenter(SpeedArgsPresenterImpl.class)
public class SpeedArgsFragment extends DefaultIniInfoFragment {
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // Base setup runs first, so the speed-args title set on the next line stays in place even
        // if the base class also sets a title.
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_speed_args_title);
    }

}

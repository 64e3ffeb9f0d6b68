/*
 * Puts DefaultAuxEcuConnectFragment into the technician ECU-connect screen and registers it under
 * the route detection$menu$assembly with page tracing. The field is typed as
 * DefaultEcuConnectFragment, so the subclass instance is held through that type; it is created on
 * the first onProvideFragment call and returned again on each later one.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxEcuConnectFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultEcuConnectFragment;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultEcuConnectActivity;

@UmengPageTrace
@RouterName("detection$menu$assembly")
public class DefaultAuxEcuConnectActivity extends DefaultEcuConnectActivity {

    protected DefaultEcuConnectFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAuxEcuConnectFragment();
        }
        return fragment;
    }
}

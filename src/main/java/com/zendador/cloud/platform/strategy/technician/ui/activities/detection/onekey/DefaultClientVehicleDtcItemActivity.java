/*
 * Routes the one-key vehicle DTC-item screen to the client variant: it reuses the base activity
 * unchanged and supplies the client fragment, under the route name in the annotation.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.detection.onekey;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey.DefaultClientVehicleDtcItemFragment;

@UmengPageTrace
@RouterName("detection$one_key$dtc_item")
public class DefaultClientVehicleDtcItemActivity extends DefaultVehicleDtcItemActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Lazily creates the fragment on the first call only, so later calls hand back the cached
        // instance.
        if (null == fragment){
            fragment = new DefaultClientVehicleDtcItemFragment();
        }
        return fragment;
    }

}

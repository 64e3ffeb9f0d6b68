/*
 * Routes the diagnosis DTC-item screen to the client variant: it keeps all behaviour of the base
 * activity and only swaps in the client fragment, under the route name in the annotation.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.diagnosis.DefaultClientDtcItemFragment;

@UmengPageTrace
@RouterName("detection$diagnosis$dtc_item")
public class DefaultClientDtcItemActivity extends DefaultDtcItemActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment once and keeps it in the inherited field, so repeated calls return
        // the same instance.
        if (null == fragment) {
            fragment = new DefaultClientDtcItemFragment();
        }
        return fragment;
    }

}

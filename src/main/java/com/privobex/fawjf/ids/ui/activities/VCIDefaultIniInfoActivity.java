/*
 * Keeps the inherited ini-info screen behaviour of DefaultIniInfoActivity but supplies
 * VCIDefaultIniInfoFragment as its content. It is registered under "detection$diagnosis$ini_info".
 */
package com.privobex.fawjf.ids.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.privobex.fawjf.ids.framework.mvp.view.VCIDefaultIniInfoFragment;

@RouterName("detection$diagnosis$ini_info")
public class VCIDefaultIniInfoActivity extends DefaultIniInfoActivity {

    VCIDefaultIniInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // This class's own field is lazily filled once and reused on later calls.
        if (null == fragment) {
            fragment = new VCIDefaultIniInfoFragment();
        }
        return fragment;
    }
}

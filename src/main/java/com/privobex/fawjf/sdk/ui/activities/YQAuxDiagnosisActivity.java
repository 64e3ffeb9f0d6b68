/*
 * Runs auxiliary diagnosis with a YQ container fragment and lets the route decide whether the
 * bottom control bar shows. The fragment goes into the inherited field on the first request and is
 * reused afterwards.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.YQAuxDiagnosisContainerFragment;

public class YQAuxDiagnosisActivity extends DefaultAuxDiagnosisActivity {

    /**
     * Defaults to true, so the bar is enabled when the route supplies no value.
     */
    @RouterParam("showBottomBar") protected boolean showBottomBar = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomControlBar(showBottomBar);
    }
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null) {
            fragment = new YQAuxDiagnosisContainerFragment();
        }
        return fragment;
    }
}

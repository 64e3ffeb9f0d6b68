/*
 * Hosts the diagnosis query screen under the route app$auxiliary_diagnosis_query. A support mark
 * for this activity is set through AuxDiagnosisConstants after the base onCreate and cleared
 * before the base onDestroy, so it lasts as long as the activity. The query fragment is built once
 * and reused, and the back key is sent to it.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.AuxDiagnosisConstants;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisQueryFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_query")
public class DefaultAuxDiagnosisQueryActivity extends DefaultFragmentActivity {

    protected @RouterParam("routerType") String routerType;

    protected DefaultAuxDiagnosisQueryFragment defaultAuxDiagnosisQueryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuxDiagnosisConstants.setSupportMark(this, true);
    }

    @Override
    protected Fragment onProvideFragment() {
        // Router.inject runs on every call, before the fragment is created; routerType is the
        // field tagged with the routerType parameter.
        Router.inject(this);
        if (defaultAuxDiagnosisQueryFragment == null) {
            defaultAuxDiagnosisQueryFragment = new DefaultAuxDiagnosisQueryFragment();
        }
        return defaultAuxDiagnosisQueryFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, and returning true skips the default key handling, so leaving the
        // screen is up to the fragment's onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            defaultAuxDiagnosisQueryFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        AuxDiagnosisConstants.clearSupportMark(this);
        super.onDestroy();
    }
}

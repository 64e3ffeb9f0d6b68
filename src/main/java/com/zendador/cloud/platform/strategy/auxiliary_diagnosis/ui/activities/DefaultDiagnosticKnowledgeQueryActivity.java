/*
 * Hosts the diagnostic knowledge query screen registered as app$auxiliary_diagnosis. onCreate sets
 * a support mark for this activity to false through AuxDiagnosisConstants, and onDestroy clears
 * it, so the mark lasts only as long as the activity does. onProvideFragment runs Router.inject
 * and then hands out one lazily created DefaultDiagnosticKnowledgeQueryNewFragment.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.AuxDiagnosisConstants;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultDiagnosticKnowledgeQueryNewFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis")
public class DefaultDiagnosticKnowledgeQueryActivity extends DefaultFragmentActivity  {
    @RouterParam("routerType")
    protected String routerType;

    private DefaultDiagnosticKnowledgeQueryNewFragment defaultDiagnosticKnowledgeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written after super.onCreate; the matching clearSupportMark in onDestroy undoes it.
        AuxDiagnosisConstants.setSupportMark(this, false);
    }

    @Override
    protected Fragment onProvideFragment() {
        // Injection runs before the fragment is built, so whatever it sets on routerType is
        // already in place when the fragment is returned.
        Router.inject(this);
        // Later calls reuse the first fragment rather than creating another.
        if (defaultDiagnosticKnowledgeFragment == null) {
            defaultDiagnosticKnowledgeFragment = new DefaultDiagnosticKnowledgeQueryNewFragment();
        }
        return defaultDiagnosticKnowledgeFragment;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the setSupportMark call in onCreate, so no mark is left behind for a
        // destroyed activity.
        AuxDiagnosisConstants.clearSupportMark(this);
        super.onDestroy();
    }
}

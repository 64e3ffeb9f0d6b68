/*
 * Shows the remote diagnosis record fragment in the shared fragment-activity shell, reached
 * through the router name "remote_diagnose_record".
 */
package com.privobex.fawjf.ids.ui.activities.remote;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.remote.RemoteDiagnoseRecordFragment;

@RouterName("remote_diagnose_record")
public class RemoteDiagnoseRecordActivity extends DefaultFragmentActivity {
    /**
     * Typed as plain Fragment and protected, so a subclass could store another fragment here
     * before the first call.
     */
    protected Fragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment) {
            fragment = new RemoteDiagnoseRecordFragment();
        }
        return fragment;
    }
}

/*
 * Router target "knowledge_dtc_detail" that shows a KnowledgeDtcDetailFragment in the base
 * fragment activity. It runs router injection before the base onCreate and turns on the base
 * class's system-bar setting.
 */
package com.privobex.fawjf.sdk.ui.activities.knowledge;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.knowledge.KnowledgeDtcDetailFragment;

@RouterName("knowledge_dtc_detail")
public class KnowledgeDtcDetailActivity extends DefaultFragmentActivity {


    /**
     * Holds the single fragment instance that onProvideFragment creates on its first call.
     */
    Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so it completes before the base class's creation
        // steps.
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new KnowledgeDtcDetailFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isConfigSystemBarColor() {
        return true;
    }
}

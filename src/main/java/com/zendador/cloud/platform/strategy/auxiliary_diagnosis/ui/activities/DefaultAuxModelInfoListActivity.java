/*
 * Hosts the model-info list under the route app$model_info, the same route the home page toolbar
 * label opens. The public mFragment holds one DefaultAuxModelInfoListFragment, created on the
 * first onProvideFragment call and returned on each later one.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxModelInfoListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$model_info")
public class DefaultAuxModelInfoListActivity extends DefaultFragmentActivity {

    public DefaultAuxModelInfoListFragment mFragment;

    @Override
    protected Fragment onProvideFragment() {
        if(mFragment==null){
            mFragment=new DefaultAuxModelInfoListFragment();
        }
        return mFragment;
    }

}

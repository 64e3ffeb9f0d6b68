/*
 * Receives vin, series and model as router parameters and copies any non-empty series and model
 * into the model of a shared car-box controller. It then shows a tab strip linked to a pager that
 * holds one standard ECU connection page. The views found in onContentLayoutCreated must already
 * be set when onDisplay uses them.
 */
package com.privobex.fawjf.ids.framework.mvp.view;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleEcuSwitchFragment extends DefaultVehicleEcuSwitchFragment {

    protected TabLayout mTbConnect;
    protected ViewPager mVpConnect;

    @RouterParam("vin")
    protected String vin;
    @RouterParam("series")
        protected String series;
    @RouterParam("model")
        protected String model;

    protected RmiCarBoxController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the parameter fields are filled before the base
        // class's creation logic runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    protected RmiCarBoxController getController() {
        // Looks up the controller by its key on first use only and caches it in the field for
        // later calls.
        if (controller == null) {
            controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return controller;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Null or empty values are skipped, so the controller model keeps its existing series and
        // model.
        if (!TextUtils.isEmpty(series)) {
            getController().$model().setSeries(series);
        }
        if (!TextUtils.isEmpty(model)){
            getController().$model().setModel(model);
        }
        mTbConnect = contentLayout.findViewById(R.id.tb_connect);
        mVpConnect = contentLayout.findViewById(R.id.vp_connect);
    }

    @Override
    protected void onDisplay() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.ecu_connection_standard));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VehicleEcuSwitchStandardFragment());
        // Titles and fragments are parallel lists in which each index pairs a tab title with its
        // page; here there is one of each.
        mVpConnect.setAdapter(new MyVPAdapter(getChildFragmentManager(), titles, fragments));
        mTbConnect.setupWithViewPager(mVpConnect);
    }
}

/*
 * Shows the ECU switch screen as a tabbed pager that holds one standard connection tab. Route
 * parameters are injected in onCreate. When the content layout is built, any non-empty series and
 * model values are written into the shared car-box controller's model. The tab strip and pager are
 * then wired together, and the inherited reverse flag is handed to the tab's fragment.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleEcuSwitchFragment extends DefaultVehicleEcuSwitchFragment {
    /**
     * Filled from the route parameters of the same name by Router.inject.
     */
    @RouterParam("series")
    protected String series;
    @RouterParam("model")
    protected String model;
    @RouterParam("vin")
    protected String vin;

    protected TabLayout mTbConnect;
    protected ViewPager mVpConnect;

    protected RmiCarBoxController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the route fields are already set when the base
        // class's creation logic runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks the controller up by name on first use and caches it for later calls. An object of
     * another type registered under that name would fail the cast with a ClassCastException.
     */
    protected RmiCarBoxController getController() {
        if (controller == null) {
            controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return controller;
    }


    @Override
    protected void onContentLayoutCreated(View contentView) {
        // A null or empty value leaves the controller model's existing series or model as it is.
        if (!TextUtils.isEmpty(series)) {
            getController().$model().setSeries(series);
        }
        if (!TextUtils.isEmpty(model)) {
            getController().$model().setModel(model);
        }
        mTbConnect = contentView.findViewById(R.id.tb_connect);
        mVpConnect = contentView.findViewById(R.id.vp_connect);
        List<String> fragmentTitles = new ArrayList<>();
        fragmentTitles.add(getString(R.string.ecu_connection_standard));
        List<Fragment> fragments = new ArrayList<>();
        // reverse comes from the base class. The child fragment uses it to decide whether to close
        // itself after connecting.
        fragments.add(new VehicleEcuSwitchStandardFragment().setReverse(reverse));
        mVpConnect.setAdapter(new MyVPAdapter(getChildFragmentManager(), fragmentTitles, fragments));
        mTbConnect.setupWithViewPager(mVpConnect);
    }

    /**
     * The body is empty, so nothing is refreshed each time the page is displayed.
     */
    @Override
    protected void onDisplay() {
    }
}

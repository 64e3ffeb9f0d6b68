/*
 * Lets the user start a VHG device connection by tapping a box on a reused home-page layout. The
 * VIN comes from router injection of the host activity's parameters, or from VHGCacheManager when
 * none was passed, and is handed to the presenter's connectVHG. The outcome is handled in
 * connectSuccess, which closes the host activity, or connectFail, which shows the error and goes
 * back.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGConnectFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGConnectPresenterImpl;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultVHGConnectPresenterImpl.class)
public class DefaultVHGConnectFragment extends DefaultTitleBarFragment<DefaultVHGConnectPresenterImpl, VHGConnectDataModel> implements IDefaultVHGConnectFunction.View {
    /**
     * Filled by Router.inject in onCreate; it may stay null or empty when the caller passes no
     * vin.
     */
    @RouterParam("vin")
    protected String vin;

    public static DefaultVHGConnectFragment newInstance() {
        return new DefaultVHGConnectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.inject(gainActivity(), this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.vhg_device_connection);
    }

    /**
     * Left empty: nothing is loaded on display, and work starts only when the box is tapped.
     */
    @Override
    protected void onDisplay() {

    }

    @Override
    protected int onBindContentLayoutId() {
        // The home-page layout is reused; the button text is replaced below.
        return R.layout.vhg_fragment_default_home_page;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        TextView tvBtnTips = contentLayout.findViewById(R.id.tv_btn_tips);
        tvBtnTips.setText(R.string.vhg_text_connect);
        LinearLayout carBoxLayout = contentLayout.findViewById(R.id.car_box_layout);
        carBoxLayout.setOnClickListener(v -> {
            // Fall back to the cached VIN when none was passed in
            if(Check.isEmpty(vin)){
                // Stored back into the field, so later taps reuse this value without reading the
                // cache again.
                vin = VHGCacheManager.getInstance().getVin();
            }
            // Still empty means neither the injected nor the cached VIN exists, so the tip is
            // shown and no connection is attempted.
            if(Check.isEmpty(vin)){
                getUiHelper().showTips(R.string.vhg_device_connect_vin_empty_tips);
                return;
            }
            getPresenter().connectVHG(vin);
        });
    }

    @Override
    public void connectSuccess() {
        gainActivity().finish();
    }

    @Override
    public void connectFail(String msg) {
        getUiHelper().showToastError(msg);
        // After the error toast, the fragment backs out through onBackPressed rather than
        // finishing the activity.
        onBackPressed();
    }
}

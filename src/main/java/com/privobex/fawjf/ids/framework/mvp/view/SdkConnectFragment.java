/*
 * Shows a device-connection page whose tips depend on the routed type parameter. Tapping the
 * connect area switches the box device to VCI and closes the hosting activity.
 */
package com.privobex.fawjf.ids.framework.mvp.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.ids.configuration.BoxDeviceType;

public class SdkConnectFragment extends DefaultTitleBarFragment {
    protected TextView tipsView;
    protected LinearLayout connectBtn;
    /**
     * Keeps 0 unless router injection in onCreate sets another value; onContentLayoutCreated reads
     * it.
     */
    @RouterParam("type")
    protected int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so type is set before the content layout is built.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(Gravity.CENTER);
        titleBar.setTitle(R.string.vhg_device_connection);
    }


    @Override
    protected int onBindContentLayoutId() {
        return R.layout.vhg_fragment_default_home_page;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        tipsView = contentView.findViewById(R.id.tv_btn_tips);
        connectBtn = contentView.findViewById(R.id.car_box_layout);
        // Type 0 shows the bottom tips and hides the button tips with empty text; any other value
        // hides the bottom tips and shows the connect text.
        contentView.findViewById(R.id.tv_tips_bottom).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        tipsView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        tipsView.setText(type == 0 ? R.string.text_empty : R.string.sdk_tbox_connect);

        // The device switch happens first, then the activity closes, for every type.
        connectBtn.setOnClickListener(v -> {
            BoxConnectHelper.getInstance().switchBoxDevice(BoxDeviceType.VCI);
            gainActivity().finish();
        });
    }

    @Override
    protected void onDisplay() {

    }

}

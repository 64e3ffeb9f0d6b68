/*
 * Shows a terminal tips page that varies with the routed type parameter. Type 0 reports an
 * unsupported terminal with no action. Any other value reports a weak signal and offers a button
 * that switches the box device to VCI and closes the hosting activity.
 */
package com.privobex.fawjf.ids.framework.mvp.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.ids.configuration.BoxDeviceType;

public class SdkTerminalTipsFragment extends DefaultTitleBarFragment {
    protected ImageView tipsImage;
    protected TextView connectBtn;
    protected TextView titleView;
    protected TextView tipsView;
    /**
     * Keeps 0 unless router injection in onCreate sets it; it picks one of the two page variants.
     */
    @RouterParam("type")
    protected int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so type is known when the content layout is built.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.sdk_tips);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_terminal_tips;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        tipsImage = contentView.findViewById(R.id.iv_tips);
        titleView = contentView.findViewById(R.id.tv_title);
        tipsView = contentView.findViewById(R.id.tv_tips);
        connectBtn = contentView.findViewById(R.id.tv_btn_connect);
        // Only 0 selects the unsupported variant; every other value, negatives included, selects
        // the weak-signal one.
        if (type == 0) {
            connectBtn.setVisibility(View.GONE);
            titleView.setText(R.string.sdk_terminal_not_support);
            tipsView.setText(R.string.sdk_terminal_not_support_tips);
            tipsImage.setBackgroundResource(R.drawable.ic_kby_bzc);
        } else {
            connectBtn.setVisibility(View.VISIBLE);
            titleView.setText(R.string.sdk_tbox_weak_signal_tips);
            connectBtn.setText(R.string.sdk_connect);
            tipsView.setText(R.string.sdk_tbox_weak_signal_support_tips);
            tipsImage.setBackgroundResource(R.drawable.ic_kby_xhr);
            // The listener is attached only in this branch, so the hidden button in the type 0
            // variant never has one.
            connectBtn.setOnClickListener(v -> {
                BoxConnectHelper.getInstance().switchBoxDevice(BoxDeviceType.VCI);
                gainActivity().finish();
            });
        }
    }

    @Override
    protected void onDisplay() {

    }

}

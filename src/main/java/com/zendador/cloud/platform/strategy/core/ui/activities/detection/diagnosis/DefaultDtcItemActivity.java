/*
 * Hosts the DtcItem screen, with its id and is_show_ll02 values filled from the route, around one
 * lazily created DefaultDtcItemFragment. Finishing always goes through the fragment's closeItem,
 * and the activity closes only when that call reports back. Remote close-item messages finish the
 * screen in two ways: technician remote mode runs the full closeItem path, and expert meeting mode
 * skips it and closes directly.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcCloseItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$diagnosis$dtc_item")
@UmengPageTrace
public class DefaultDtcItemActivity extends BaseDetectionActivity {


    protected DefaultDtcItemFragment fragment;

    @RouterParam("id")
    protected String id;
    @RouterParam("is_show_ll02")
    protected boolean isShowLLO2;

    @Override
    protected Fragment onProvideFragment() {

        // Built once and then reused; finish below reads this field, so it relies on this method
        // having run first.
        return fragment == null ? (fragment=new DefaultDtcItemFragment()) : fragment;
    }

    @Override
    public void finish() {
        // super.finish runs only inside the closeItem callback, so if closeItem never calls back
        // the screen stays open.
        fragment.closeItem(t -> {
            super.finish();
        });
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnDtcCloseItemListener listener =  new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel model) {
                // Calls the overridden finish, so the fragment's closeItem runs before the screen
                // closes.
                DefaultDtcItemActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        DtcControllerHandler.registerCloseItemListener(listener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnDtcCloseItemListener listener =  new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel model) {
                // DefaultDtcItemActivity.super.finish() bypasses the overridden finish, so in
                // expert meeting mode the fragment's closeItem is not called before closing.
                DefaultDtcItemActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        DtcControllerHandler.registerCloseItemListener(listener);
    }
}

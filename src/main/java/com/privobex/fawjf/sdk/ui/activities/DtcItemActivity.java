/*
 * Shows one fault-code item in DtcItemFragment and makes a normal exit go through the fragment's
 * closeItem step first. Router.inject fills showBottomBar from the route parameters before
 * super.onCreate runs, and that value decides whether the bottom control bar is enabled. In
 * technician-remote and expert-meeting display modes, a close-item listener is added both to the
 * remote message bridge and to DtcControllerHandler, so a close-item message ends this screen.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcCloseItemListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.DtcItemFragment;

@RouterName("detection$one_key$dtc_item")
@UmengPageTrace
public class DtcItemActivity extends BaseDetectionActivity {

    protected DtcItemFragment fragment;

    /**
     * Stays true unless the route supplies a value for "showBottomBar".
     */
    @RouterParam("showBottomBar")
    protected boolean showBottomBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run before enableBottomControlBar reads showBottomBar, or the route's
        // value would be ignored.
        Router.inject(this);
        super.onCreate(savedInstanceState);
        enableBottomControlBar(showBottomBar);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DtcItemFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        if (fragment != null) {
            // The real finish waits for the closeItem callback; the closed flag is not checked, so
            // the activity finishes whenever the callback runs.
            fragment.closeItem((closed) -> {
                super.finish();
            });
        } else {
            super.finish();
        }
    }


    @Override
    public void onDisplayTechnicianRemote() {
        OnDtcCloseItemListener onDtcCloseItemListener = new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dataModel) {
                // Goes through this activity's finish(), so the fragment's closeItem step runs
                // before the screen closes.
                DtcItemActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcCloseItemListener);
        DtcControllerHandler.registerCloseItemListener(onDtcCloseItemListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnDtcCloseItemListener onDtcCloseItemListener = new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dataModel) {
                // Calls the superclass finish directly, so in expert-meeting mode the fragment's
                // closeItem step is skipped.
                DtcItemActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcCloseItemListener);
        DtcControllerHandler.registerCloseItemListener(onDtcCloseItemListener);
    }
}

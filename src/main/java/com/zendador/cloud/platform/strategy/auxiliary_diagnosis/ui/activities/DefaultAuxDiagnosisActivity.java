/*
 * Opens a diagnosis detail screen that hosts DefaultAuxDiagnosisContainerFragment; router
 * parameters are injected into fields before the base onCreate runs. Closing goes through the
 * fragment: finish first asks it to close the current item and finishes the activity only in its
 * callback. In remote technician and expert meeting modes, a close-item listener is registered
 * with both the remote bridge and DtcControllerHandler, so a close request from outside ends the
 * screen.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisContainerFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcCloseItemListener;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName({"diagnosis_float_window$auxiliary_diagnosis",
        "app$auxiliary_diagnosis_detail"})
public class DefaultAuxDiagnosisActivity extends BaseDetectionActivity {

    //车系id
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    //车型id
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("id")
    protected String id;
    @RouterParam("content")
    protected String content;
    @RouterParam("value")
    protected String value;
    @RouterParam("code")
    protected String code;
    //是否隐藏搜索框
    @RouterParam("is_hide_search")
    protected boolean hideSearchLayout;

    //进入详情页的pageType
    @RouterParam("dtcItemPageType")
    protected String dtcItemPageType;

    //故障码详情-记录assemblyId
    @RouterParam("assemblyId")
    protected String assemblyId;

    protected DefaultAuxDiagnosisContainerFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAuxDiagnosisContainerFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {

        // This relies on onProvideFragment having already set fragment. The activity really
        // finishes only when the fragment invokes the callback.
        fragment.closeItem(value -> {
            super.finish();
        });
    }

    @Override
    public void onDisplayTechnicianRemote() {

        OnDtcCloseItemListener listener = new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dtcInfoDataModel) {
                // This calls the overridden finish, so the fragment closes its item before the
                // activity ends.
                DefaultAuxDiagnosisActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        DtcControllerHandler.registerCloseItemListener(listener);
    }

    @Override
    public void onDisplayExpertMeeting(){
        OnDtcCloseItemListener listener = new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dtcInfoDataModel) {
                // super.finish skips the overridden finish, so the screen ends at once without
                // asking the fragment to close its item.
                DefaultAuxDiagnosisActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        DtcControllerHandler.registerCloseItemListener(listener);
    }
}

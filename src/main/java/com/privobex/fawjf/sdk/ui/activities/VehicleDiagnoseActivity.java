/*
 * Hosts the vehicle diagnosis home fragment and guards leaving it with confirmation dialogs. A
 * call to finish asks the user first. On confirm it either closes directly or, when a VCI box is
 * still connected outside advance mode, plays a looping alarm and shows a take-away-box warning
 * before closing. Every real close goes through superFinish, which disconnects the fragment first;
 * the finish event also routes there and skips the dialogs. A NetState receiver watches
 * connectivity between onCreate and onDestroy, and a draggable order-number button is built on
 * first resume and shown on every resume.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.privobex.fawjf.ids.event.FinishVehicleDiagnoseEvent;
import com.privobex.fawjf.ids.helper.AudioHelper;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingDelegate;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.view.VehicleDiagnoseFragment;
import com.privobex.fawjf.sdk.ui.activities.location.NetState;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;
import com.tencent.mmkv.MMKV;

@RouterName(value = {"app$home", "detection$menu$vehicle"})
@RequiresViewPnl("app$home")
@UmengPageTrace
public class VehicleDiagnoseActivity extends BaseDetectionActivity {
    protected VehicleDiagnoseFragment fragment;
    // Set while the quit dialog is pending, so repeated finish calls do not stack dialogs; the
    // cancel button and superFinish clear it.
    protected boolean hasFinish = false;
    private NetState locatiopnBroadcast;
    private DragButtonView dragButtonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomControlBar(false);
        locatiopnBroadcast = new NetState();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(locatiopnBroadcast, mFilter);
        MMKV.initialize(getContext());
    }


    @Override
    protected void registerEvent() {
        super.registerEvent();
        FinishVehicleDiagnoseEvent event = FinishVehicleDiagnoseEvent.get();
        event.unregister(this);
        // Event-driven closes call superFinish directly, so they bypass the quit confirmation and
        // the box warning.
        event.register(this, data -> superFinish());
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VehicleDiagnoseFragment();
        }
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the video meeting delegate before the base class handles them.
        VideoMeetingDelegate.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRemoteBackMenu() {
        //返回远程呼叫页面
        RouterWrapper.newBuilder(this).setRouterName("remote$calling").build().start();
    }

    @Override
    protected void dismissRemoteStatusView() {
        super.dismissRemoteStatusView();
        if (fragment != null) {
            // Along with the base status view, the fragment's network latency view is hidden.
            fragment.dismissNetworkLatencyActionView();
        }
    }

    @Override
    public void finish() {
        // While the fragment reports that it is reading DTC info, finish requests are ignored
        // entirely, with no dialog and no change to hasFinish.
        if (fragment != null && fragment.isReadDtcInfo()) {
            return;
        }
        if (!hasFinish) {
            hasFinish = true;
            getUiHelper().showTips(0, R.string.detection_connect_tips_quit_detection, R.string.label_dialog_button_confirm,
                    (dialog, which) -> {
                        // Example: with advance mode on, or with no VCI connected, the activity
                        // closes at once; only a connected VCI outside advance mode leads to the
                        // alarm and the warning.
                        if (SdkDataHelper.get().isAdvance() || !BoxConnectHelper.getInstance().hasVciConnected()) {
                            superFinish();
                        } else {
                            AudioHelper.get(getContext())
                                    .setLoop(true).setVibrator(true).play();
                            // The warning dialog is posted 100 ms later on the UI thread; the
                            // alarm keeps looping with vibration until that dialog's confirm
                            // button stops it.
                            UiHandler.runOnUiThreadDelayed(() -> getUiHelper().showTips(
                                    R.string.warning_take_away_box_title, R.string.warning_take_away_box_message, R.string.label_dialog_button_confirm
                                    , (dialog1, which1) -> {
                                        AudioHelper.get(getContext()).stop();
                                        superFinish();
                                    }
                            ), 100);
                        }
                    }, R.string.label_dialog_button_cancel,
                    (dialog, which) -> hasFinish = false);
        }
    }

    // Disconnects the fragment before the activity finishes, then resets hasFinish so that a later
    // finish call can prompt again.
    protected void superFinish() {
        if (fragment != null) {
            fragment.disconnect();
        }
        super.finish();
        hasFinish = false;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(locatiopnBroadcast);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built once per activity instance; later resumes only show it again, so the order number
        // read here is not refreshed.
        if (dragButtonView == null) {
            dragButtonView = new DragButtonView(this);
            dragButtonView.setContentView(getWindow().getDecorView());
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            dragButtonView.setContent1(orderNumber);
            dragButtonView.setContent2("");
        }
        dragButtonView.show();
    }
}

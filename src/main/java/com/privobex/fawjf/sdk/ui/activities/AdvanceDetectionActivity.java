/*
 * Hosts an AdvanceDetectionFragment, listens for connectivity broadcasts while the activity lives,
 * and controls how the screen is left. onProvideFragment creates the one fragment that superFinish
 * later tells to finish. finish() uses the hasFinish flag so that repeat calls do nothing while an
 * exit is pending. When BoxConnectHelper reports hasVciConnected, it plays a looping, vibrating
 * alert and then shows a confirm dialog; only that dialog's button stops the sound and completes
 * the exit. superFinish clears the flag after the real finish.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.privobex.fawjf.ids.helper.AudioHelper;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.view.AdvanceDetectionFragment;
import com.privobex.fawjf.sdk.ui.activities.location.NetState;

@RouterName("diagnosis$advance_detection")
@UmengPageTrace
public class AdvanceDetectionActivity extends DefaultFragmentActivity {

    protected AdvanceDetectionFragment fragment;

    /**
     * Set by the first finish() call and cleared in superFinish; while it is true, later finish()
     * calls (for example a back press while the warning dialog is up) start no second alert or
     * dialog.
     */
    protected boolean hasFinish = false;

    @Override
    protected Fragment onProvideFragment() {
        // Created on first request and kept, so superFinish reaches the same instance that is on
        // screen.
        if (fragment == null) {
            fragment = new AdvanceDetectionFragment();
        }
        return fragment;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private NetState locatiopnBroadcast;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locatiopnBroadcast = new NetState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(locatiopnBroadcast, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(locatiopnBroadcast);
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (!hasFinish) {
            hasFinish = true;
            if (BoxConnectHelper.getInstance().hasVciConnected()) {
                // Warn the user to take the box away before leaving
                AudioHelper.get(getContext()).setLoop(true).setVibrator(true).play();
                // The tips dialog appears 100 ms after the alert starts; in this branch the
                // activity ends only when its confirm button is pressed.
                UiHandler.runOnUiThreadDelayed(() -> {
                    getUiHelper().showTips(R.string.warning_take_away_box_title,
                            R.string.warning_take_away_box_message,
                            R.string.label_dialog_button_confirm,
                            (dialog, which) -> {
                                AudioHelper.get(getContext()).stop();
                                superFinish();
                            });
                }, 100);
            } else {
                superFinish();
            }
        }
    }

    protected void superFinish() {
        if (fragment != null) {
            fragment.finish();
        }
        super.finish();
        // Cleared after the real finish so a later finish() call is handled again rather than
        // ignored.
        hasFinish = false;
    }

}

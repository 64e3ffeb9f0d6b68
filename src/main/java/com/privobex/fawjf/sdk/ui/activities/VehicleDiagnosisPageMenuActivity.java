/*
 * Shows the vehicle diagnosis page menu and controls how the user leaves it. finish closes at once
 * unless advance mode is on and a VCI box is connected. In that case it asks for confirmation,
 * then plays a looping alarm and shows a take-away-box warning whose confirm button calls
 * onFinish. The hasFinish flag stops prompts from stacking and is cleared on cancel or in
 * onExitRemote, which the finish-page-menu event also triggers.
 */
package com.privobex.fawjf.sdk.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.privobex.fawjf.ids.event.FinishPageMenuEvent;
import com.privobex.fawjf.ids.helper.AudioHelper;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.view.VehicleDetectionPageMenuFragment;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

@RouterName(value = {"detection$diagnosis$vehicle"})
@UmengPageTrace
public class VehicleDiagnosisPageMenuActivity extends DefaultVehicleDiagnosisPageMenuActivity {

    // True while a quit prompt is open or pending; blocks a second prompt.
    boolean hasFinish = false;
    private DragButtonView dragButtonView;

    @Override
    protected void registerEvent() {
        super.registerEvent();
        FinishPageMenuEvent event = FinishPageMenuEvent.get();
        event.unregister(this);
        event.register(this, data -> onExitRemote());
    }

    @Override
    protected Fragment onProvideFragment() {
        // A new fragment instance is returned on every call, with no cached field.
        return new VehicleDetectionPageMenuFragment();
    }

    @Override
    protected void onResume() {
        // Records Diagnosis as the saved detection type before the base onResume runs.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
        if (dragButtonView == null) {
            dragButtonView = new DragButtonView(this);
            dragButtonView.setContentView(getWindow().getDecorView());
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            dragButtonView.setContent1(orderNumber);
            dragButtonView.setContent2("");
        }
        dragButtonView.show();
        // The base onResume is called last, after the preference and the drag button are handled.
        super.onResume();
    }

    @Override
    public void finish() {
        // Example: advance mode off, or no VCI connected, closes directly; only advance mode with
        // a connected VCI shows the dialogs.
        if (!SdkDataHelper.get().isAdvance() || !BoxConnectHelper.getInstance().hasVciConnected()) {
            super.finish();
        } else {
            if (!hasFinish) {
                hasFinish = true;
                // Rewrite sessions get the quit-rewrite message, and every other detectionType
                // gets the quit-diagnosis message.
                int schemeName = detectionType == DetectionType.Rewrite ? R.string.detection_connect_tips_quit_rewrite : R.string.detection_connect_tips_quit_diagnosis;
                getUiHelper().showTips(R.string.detection_connect_label_title, schemeName, R.string.label_dialog_button_confirm,
                        (dialog, which) -> {
                            AudioHelper.get(getContext())
                                    .setLoop(true).setVibrator(true).play();
                            UiHandler.runOnUiThreadDelayed(() -> {
                                getUiHelper().showTips(
                                        R.string.warning_take_away_box_title, R.string.warning_take_away_box_message, R.string.label_dialog_button_confirm
                                        , (dialog1, which1) -> {
                                            AudioHelper.get(getContext()).stop();
                                            // Closing here is left to onFinish rather than
                                            // super.finish.
                                            onFinish();
                                        }
                                );
                            }, 100);
                        }, R.string.label_dialog_button_cancel,
                        (dialog, which) -> hasFinish = false);
            }
        }
    }

    @Override
    public void onExitRemote() {
        super.onExitRemote();
        // Clearing the flag after the base exit lets a later finish call prompt again.
        hasFinish = false;
    }

}

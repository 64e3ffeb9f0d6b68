/*
 * Hosts the vehicle detection menu screen: it reads the detection type from client settings after
 * creation and hands out one lazily created DefaultDetectionMenuFragment. Closing takes two steps.
 * finish() either opens the remote calling screen during an expert remote session or shows a quit
 * dialog whose confirm posts a disconnect event. The activity only really closes when a
 * DetectionVehicleHomeEvent finish event reaches the handler set up in registerEvent. The first
 * resume posts a config event, each later resume registers the light status, and animFinish
 * unregisters it.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.functions.Consumer;

@RouterName("detection$menu$vehicle")
@UmengPageTrace
public class DefaultDetectionMenuActivity extends BaseDetectionActivity {

    /**
     * Created once in onProvideFragment and reused, so repeated calls return the same instance.
     */
    protected DefaultDetectionMenuFragment fragment;

    protected DetectionType detectionType = DetectionType.NONE;
    /**
     * Null until the first config() call, then true; config() treats null and false alike as not
     * yet configured.
     */
    protected Boolean hasConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomEcuInfoBar(false);

        // Assigned after super.onCreate, so any code the superclass runs during creation still
        // sees NONE here.
        this.detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        DetectionVehicleHomeEvent event = DetectionVehicleHomeEvent.finish();
        // Drops any earlier subscription of this activity before subscribing again, so calling
        // registerEvent twice does not leave two handlers.
        event.unregister(this);
        event.register(this, (Consumer<Void>) v -> {
                    // Calls super.finish() directly because the overridden finish() below would
                    // only show the quit dialog again instead of closing.
                    super.finish();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        config();
    }

    @Override
    public void animFinish() {
        unregisterLightStatus();
        super.animFinish();
    }

    /**
     * On the first call (hasConfig null) it sets the flag and posts the config event without
     * registering light status; every later call only registers light status, e.g. first onResume
     * posts config, second onResume calls registerLightStatus.
     */
    protected void config() {
        if (hasConfig != null && hasConfig) {
            registerLightStatus();
            return;
        }
        
        hasConfig = true;
        DetectionVehicleHomeEvent
                .config()
                .post();
    }

    @Override
    public void onRemoteNotifyForwarded() {
        forwardDetectionMenu();
    }

    /**
     * Forwards the router to this screen's own route name and passes the resulting data model to
     * onUpdateDataModel; runs when a remote notification is forwarded.
     */
    protected void forwardDetectionMenu() {
        RouterControllerBridge.router()
                .forward("detection$menu$vehicle")
                .execute((ExecuteConsumer<RouterDataModel>) this::onUpdateDataModel);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultDetectionMenuFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        // In an expert remote session no dialog is shown; the calling screen is opened and this
        // activity stays open.
        if (getRemoteModeBridge().isExpertRemote()) {
            RouterWrapper.startActivity(this, "remote$calling");
        } else {
            getUiHelper()
                    .showTips(
                            R.string.detection_connect_label_title,
                            R.string.detection_connect_tips_quit_detection,
                            R.string.label_dialog_button_confirm, (dialog, which) -> {
                                // Confirm does not close the activity itself; closing happens only
                                // when a finish event reaches the handler registered in
                                // registerEvent. Cancel leaves everything unchanged.
                                DetectionVehicleHomeEvent.disconnect()
                                        .post();
                            },
                            R.string.label_dialog_button_cancel, (dialog, which) -> {
                            });
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();
    }

}

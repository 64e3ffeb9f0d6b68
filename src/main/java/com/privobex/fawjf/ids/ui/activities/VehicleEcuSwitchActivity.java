/*
 * Vehicle ECU switch screen reached through the router, which supplies its fragment lazily and
 * lets remote sessions close it. The remote back action asks the router to finish this route, then
 * closes on the reply or after a one-second fallback. Technician remote and expert meeting each
 * attach a finish listener that closes the screen on this route's finish event.
 */
package com.privobex.fawjf.ids.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.privobex.fawjf.ids.framework.mvp.view.VehicleEcuSwitchFragment;

@RouterName("detection$connect$vehicle")
@UmengPageTrace
public class VehicleEcuSwitchActivity extends DefaultVehicleEcuSwitchActivity {

    /**
     * Cached so repeated onProvideFragment() calls return the same fragment.
     */
    protected Fragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VehicleEcuSwitchFragment();
        }
        return fragment;
    }

    @Override
    protected void onRemoteBackMenu() {
        VehicleEcuSwitchActivity _this = this;
        getUiHelper().showProgress();

        RouterControllerBridge.router().finish("detection$connect$vehicle").execute((ExecuteConsumer<RouterDataModel>) routerData -> {
            // The reply may come after the fallback has already closed the screen; this check then
            // skips a second dismiss and finish.
            if (_this.isFinishing()) return;
            _this.getUiHelper().dismissProgress();
            // A failed route finish only shows the router's message; the screen still closes
            // below.
            if (!routerData.isSuccessful()) {
                String errorMessage = routerData.getMessage();
                _this.getUiHelper().showToastError(errorMessage);
            }
            routerData.clearResult();
            _this.finish();
        });

        // close anyway if the router does not answer in time
        UiHandler.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires 1000 ms after the request whether or not the router answered, and is
                // skipped if the activity is already finishing.
                if (_this.isFinishing()) return;
                _this.getUiHelper().dismissProgress();
                _this.finish();
            }
        }, 1000);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener(){
            @Override
            public void onFinish(RouterDataModel routerDataModel) {
                // Events are matched by route name, ignoring case, so finish events for other
                // routes leave this screen open.
                if ("detection$connect$vehicle".equalsIgnoreCase(routerDataModel.getRouterName())) {
                    // Unlike the expert meeting path, this one first asks the router to finish the
                    // route and closes only in that call's callback.
                    RouterControllerBridge.router().finish("detection$connect$vehicle").execute((ExecuteConsumer<RouterDataModel>) routerData -> {
                        routerData.clearResult();
                        VehicleEcuSwitchActivity.this.finish();
                    });
                }
            }
        };
        // Each call adds a new listener, handed both to this activity and to the global handler.
        addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener(){
            @Override
            public void onFinish(RouterDataModel routerDataModel) {
                if ("detection$connect$vehicle".equalsIgnoreCase(routerDataModel.getRouterName())) {
                    VehicleEcuSwitchActivity.this.finish();
                }
            }
        };
        addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    @Override
    public void finish() {
       // Replaces the base finish(), so every close requested in this class, including from router
       // callbacks, goes to onExitRemote().
       this.onExitRemote();
    }
}

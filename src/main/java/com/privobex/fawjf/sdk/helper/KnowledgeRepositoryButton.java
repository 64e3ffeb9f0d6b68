/*
 * Adds a floating knowledge-repository button to diagnosis screens and handles dragging it
 * vertically, opening the repository home page, and showing a fault-code count label. init hooks
 * activity lifecycle callbacks so that each started VehicleDiagnoseActivity gets the button,
 * unless the SDK is in advance, pre-diagnose or remote mode; remove unhooks them. Vehicle series,
 * model and assembly style cached here are written into the car box data model on click, when it
 * has no vehicle info yet. One shared instance holds that cache and the drag flag, so every button
 * shown uses the same state.
 */
package com.privobex.fawjf.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnoseActivity;

/**
 * 知识库按钮
 */
public class KnowledgeRepositoryButton {

    /**
     * Shared by every button this instance creates: a long press clears it to allow dragging, and
     * the next ACTION_UP sets it again, so each drag needs its own long press.
     */
    private boolean noMove = true;//是否禁止拖动

    private String vehicleSeries;
    private String vehicleModel;
    private Integer assemblyStyle;
    /**
     * Non-null exactly while callbacks are registered; init and remove use it to avoid a second
     * registration and to find what to unregister.
     */
    protected volatile Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    protected KnowledgeRepositoryButton() {
    }

    public static KnowledgeRepositoryButton get() {
        return Inner.repositoryButton;
    }

    /**
     * Returns at once if callbacks are already registered, so repeated calls add only one set.
     */
    public void init(final Application application) {
        if (lifecycleCallbacks != null) {
            return;
        }

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Runs on every start, including a return from another screen;
                // activityAddContentView skips attaching when the activity already holds the
                // button.
                if (activity instanceof VehicleDiagnoseActivity) {
                    if (!SdkDataHelper.get().isAdvance()
                            && !SdkDataHelper.get().isPreDiagnose()
                            && !RemoteAgency.getInstance().isRemoteMode()) {
                        KnowledgeRepositoryButton.this.activityAddContentView(activity, R.layout.icon_repository_btn);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    /**
     * 缓存车辆信息
     * @param series 车系
     * @param model 车型
     */
    public void cacheVehicleInfo(String series, String model) {
        // Afterwards each field equals its argument, including null, since a null or differing
        // current value is always replaced.
        if(vehicleSeries == null || !vehicleSeries.equals(series)) {
            vehicleSeries = series;
        }

        if(vehicleModel == null || !vehicleModel.equals(model)) {
            vehicleModel = model;
        }
    }

    public void cacheAssemblyStyle(Integer assemblyStyle) {
        if(this.assemblyStyle == null || !this.assemblyStyle.equals(assemblyStyle)) {
            this.assemblyStyle = assemblyStyle;
        }
    }

    /**
     * 重置车辆信息
     */
    public void resetVehicleInfo() {
        // Clears the cache, so a later click no longer seeds vehicle info into the car box model.
        assemblyStyle = null;
        vehicleSeries = null;
        vehicleModel = null;
    }

    /**
     * 给页面添加View
     */
    public void activityAddContentView(final Activity activity, int resLayoutId) {
        // halfHeight turns a raw screen y into a margin measured from the vertically centred
        // position used below.
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int halfHeight = screenHeight / 2;
        // Inflated on every call, but attached only when the activity has no repository_btn yet;
        // otherwise this view and its listeners are dropped.
        View btnView = LayoutInflater.from(activity.getApplicationContext()).inflate(resLayoutId, null);
        btnView.setOnLongClickListener(v -> {
            noMove = false;
            Context applicationContext = v.getContext().getApplicationContext();
            String message = applicationContext.getString(R.string.repository_button_can_move);
            Toaster.info(applicationContext, message).show();
            return true;
        });
        btnView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while locked leaves taps and long presses to the view's normal
                // handling. Once unlocked every event is consumed, so the release that ends a drag
                // does not also count as a click.
                if (noMove) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // With CENTER_VERTICAL gravity the top margin shifts the button from the
                        // centred position. On a 1920-pixel-tall screen halfHeight is 960, and a
                        // finger at raw y 1200 gives topMargin 240, moving the button 240 pixels
                        // below centre.
                        params1.topMargin = (int) (event.getRawY() - halfHeight);
                        v.setLayoutParams(params1);
                        break;
                    case MotionEvent.ACTION_UP: {
                        noMove = true;
                        break;
                    }
                }
                return true;
            }
        });
        if (activity.findViewById(R.id.repository_btn) == null) {
            // Width is 120 pixels and height comes from the layout; the button is pinned to the
            // right edge and vertically centred.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(120, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            activity.addContentView(btnView, params);
            btnView.setOnClickListener(v -> {
                Context applicationContext = v.getContext().getApplicationContext();
                // When not connected nothing is routed and only the offline toast is shown.
                if (Conversation.isConnected()) {
                    //记录车辆信息
                    if (vehicleSeries != null) {
                        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                        CarBoxDataModel carBoxDataModel = carBoxController.$model();
                        //车辆信息存储
                        VehicleInfoEntity vehicleInfoEntity = carBoxDataModel.getVehicleInfo();
                        // Existing vehicle info in the model is kept as is; cached values fill it
                        // only when none is set, and assemblyStyle keeps the entity's default when
                        // none was cached.
                        if (vehicleInfoEntity == null) {
                            vehicleInfoEntity = new VehicleInfoEntity();
                            if(assemblyStyle != null) {
                                vehicleInfoEntity.assemblyStyle = assemblyStyle;
                            }
                            vehicleInfoEntity.vehicleSeries = vehicleSeries;
                            vehicleInfoEntity.vehicleModel = vehicleModel;
                            carBoxDataModel.setVehicleInfo(vehicleInfoEntity);
                        }
                    }

                    // Opens the repository home page route from the application context, passing
                    // the VIN from CommonUtils as its only parameter.
                    RouterWrapper.newBuilder(applicationContext)
                            .setRouterName("repository$home_page")
                            .setParams(RouterWrapper.ParameterBuilder.create()
                                    .addParam("vin", CommonUtils.getVin()).build())
                            .build()
                            .start();
                } else {
                    String message = applicationContext.getString(R.string.repository_button_offline);
                    Toaster.info(applicationContext, message).show();
                }
            });
        }
    }

    /**
     * 注销页面生命周期监听
     */
    public void remove(final Application application) {
        if (lifecycleCallbacks == null) {
            return;
        }
        // Clearing the field lets a later init register again.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
    }

    /**
     * Returns quietly if the activity's layout has no count label. Otherwise the count arrives
     * through the repositoryController callback: 0 hides the label, and any other number, such as
     * 3, shows it as the text "3".
     */
    public void initDtcodeNum(final Activity activity, String dtcode) {
        TextView textView = activity.findViewById(R.id.repository_dtcode_num_tv);
        if (textView == null) {
            return;
        }
        RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        repositoryController.getNumByDtcode(integer -> {
            if (integer == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(integer));
            }
        },dtcode);
    }

    protected static class Inner {
        /**
         * Created when Inner is first loaded, which happens on the first get call.
         */
        static KnowledgeRepositoryButton repositoryButton = new KnowledgeRepositoryButton();
    }
}

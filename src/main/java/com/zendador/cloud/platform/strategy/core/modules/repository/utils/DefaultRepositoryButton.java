/*
 * Adds a draggable floating button to chosen activities; tapping it opens the knowledge repository
 * page. initTechnician, or initExpert, which just calls it, registers one set of activity
 * lifecycle callbacks on the application. When an activity starts, the callback picks by class, or
 * by a SupportKnowledgeRepository annotation, whether to add the button. For DTC item screens it
 * also stores the selected fault code and the "withdtcode" init type in the repository
 * controller's model. Destroying those item screens or the home page sets the type back to
 * "normal", and remove unregisters the callbacks.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCodeInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * Singleton with a protected constructor and protected fields, so subclasses can be made; the
 * instance methods all work on the state of the one shared object.
 */
public class DefaultRepositoryButton {
    /**
     * Created when the class loads, so getInstance normally returns this object without taking its
     * null branch.
     */
    private static DefaultRepositoryButton repositoryButton = new DefaultRepositoryButton();
    /**
     * Non-null means initTechnician has already registered, which makes repeat calls do nothing
     * until remove clears it.
     */
    protected Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * True while dragging is off; a long press sets it false and the next ACTION_UP sets it true
     * again. One flag serves every button this instance has added, in any activity.
     */
    protected boolean noMove = true;
    /**
     * Half the screen height in pixels, refreshed only when a button is actually added; the drag
     * handler subtracts it from the raw touch Y. Example: a 1920 px tall screen gives 960.
     */
    protected int halfHeight = 0;

    protected DefaultRepositoryButton(){}

    /**
     * Returns the shared instance, creating one only if the static field is null.
     */
    public static DefaultRepositoryButton getInstance(){
        if (repositoryButton == null) {
            repositoryButton = new DefaultRepositoryButton();
        }
        return repositoryButton;
    }

    /**
     * Registers exactly the same callbacks as initTechnician; there is no separate expert
     * behaviour here.
     */
    public void initExpert(Application application) {
        initTechnician(application);
    }

    public void initTechnician(Application app) {
        // Prevents double registration, which would run each start hook twice for every activity.
        if (this.lifecycleCallbacks == null) {
            // The assignment inside the argument stores the callbacks object before it is
            // registered, so remove later unregisters this exact instance.
            app.registerActivityLifecycleCallbacks(
                    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        }

                        @Override
                        public void onActivityStarted(final Activity activity) {
                            // Branches are tested in order and the first match wins, so the
                            // annotation in the final else is read only for activities named in
                            // none of the lists.
                            if (activity instanceof DefaultVehicleDtcItemActivity) {
                                activityAddContentView(activity, R.layout.icon_repository_btn);
                                // The selected item comes from the one-key diagnose controller's
                                // model; when it is null the stored code is an empty string.
                                RmiOneKeyDiagnoseController diagnoseController = (RmiOneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController");
                                DtcInfoEntity currentEntity = diagnoseController.$model().getSelectedDtcItem();
                                RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                                String selectedDtcCode = currentEntity != null ? currentEntity.code : "";
                                RepositoryDataModel dataModel = repositoryController.$model();
                                // The code and the "withdtcode" type stay in the repository model
                                // after this; onActivityDestroyed later resets only the type to
                                // "normal", not the code.
                                dataModel.setDtCode(selectedDtcCode);
                                dataModel.InitType = "withdtcode";
                                initDtCodeNum(activity, selectedDtcCode, repositoryController);
                            } else if (activity instanceof DefaultDtcItemActivity) {
                                // Here the DTC id comes from the "id" query parameter of the
                                // intent's data URI and is matched case-insensitively against the
                                // dtc controller's source list.
                                activityAddContentView(activity, R.layout.icon_repository_btn);
                                Intent intent = activity.getIntent();
                                // Stays empty when there is no intent, no data URI or no matching
                                // item, and the empty code is still stored below.
                                String selectedDtcCode = "";
                                if (intent != null) {
                                    Uri uri = intent.getData();
                                    if (uri != null) {
                                        // A missing "id" parameter gives null, which
                                        // equalsIgnoreCase never matches, so the code stays empty.
                                        String id = uri.getQueryParameter("id");
                                        RmiDtcController dtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
                                        for (DtcInfoEntity dtcItem : dtcController.$model().getSource()) {
                                            if (dtcItem.id.equalsIgnoreCase(id)) {
                                                selectedDtcCode = dtcItem.code;
                                                // Stops at the first match, so duplicate ids resolve
                                                // to the earliest item in the list.
                                                break;
                                            }
                                        }
                                    }
                                }
                                RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                                RepositoryDataModel dataModel = repositoryController.$model();
                                dataModel.setDtCode(selectedDtcCode);
                                dataModel.InitType = "withdtcode";
                                initDtCodeNum(activity, selectedDtcCode, repositoryController);
                            } else if (activity instanceof DefaultVehicleDtcInfoActivity
                                    || activity instanceof DefaultDtcInfoActivity) {
                                // DTC list screens add the button and switch the model back to
                                // "normal", while a code stored earlier by an item screen remains
                                // in the model.
                                activityAddContentView(activity, R.layout.icon_repository_btn);
                                ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model().setInitType("normal");
                            } else if (activity instanceof DefaultHomePageActivity || activity instanceof DefaultDetectionMenuActivity
                                    || activity instanceof DefaultIniInfoActivity || activity instanceof DefaultBasicInfoActivity
                                    || activity instanceof DefaultParameterTestActivity
                                    || activity instanceof DefaultCanBusActivity
                                    || activity instanceof DefaultCodeInfoActivity
                                    || activity instanceof DefaultDynamicTestActivity
                                    || activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                                    || activity instanceof DefaultOneKeyDiagnoseActivity
                                    || activity instanceof DefaultVehicleEcuSwitchActivity
                                    || activity instanceof DefaultVehicleRewritePageMenuActivity) {
                                // These screens only get the button; the repository model is left
                                // unchanged.
                                activityAddContentView(activity, R.layout.icon_repository_btn);
                            } else {
                                // Any other activity opts in with SupportKnowledgeRepository and
                                // support() true; with no annotation, or support() false, no
                                // button is added.
                                SupportKnowledgeRepository repository = activity.getClass().getAnnotation(SupportKnowledgeRepository.class);
                                if (repository != null){
                                    if (repository.support()) {
                                        activityAddContentView(activity, R.layout.icon_repository_btn);
                                    }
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
                            // Resetting to "normal" when an item screen or the home page is
                            // destroyed keeps the "withdtcode" type set in onActivityStarted from
                            // outliving that screen.
                            if (activity instanceof DefaultVehicleDtcItemActivity
                                    || activity instanceof DefaultDtcItemActivity
                                    || activity instanceof  DefaultHomePageActivity) {
                                ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController"))
                                        .$model()
                                        .setInitType("normal");
                            }
                        }
                    });
        }
    }

    /**
     * Convenience overload that looks up the repository controller by name and delegates to the
     * three-argument initDtCodeNum.
     */
    public void initDtcodeNum(Activity activity, String dtCode) {
        RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        initDtCodeNum(activity, dtCode, repositoryController);
    }

    /**
     * The body is empty in this class, so the calls from the item-screen branches have no effect
     * here; the method is public and not final, so a subclass can override it.
     */
    public void initDtCodeNum(Activity activity, String dtCode, RmiRepositoryController repositoryController) {
    }

    /**
     * Inflates the button layout, wires long-press, drag and tap handling, and adds it to the
     * activity's content only when no view with id repository_btn is there yet.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void activityAddContentView(final Activity activity, int contentView) {
        // Inflated with a null parent, so the params created below, not the layout root's own
        // params, decide size and position; a view is built even when the button already exists,
        // and is then dropped.
        View view = LayoutInflater.from(activity).inflate(contentView, null);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Turns on dragging for the next touch sequence; returning true consumes the long
                // press, so the click listener does not also fire.
                noMove = false;
                Context appContext = v.getContext().getApplicationContext();
                Toaster.info(appContext, appContext.getString(R.string.repository_button_can_move)).show();
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While noMove is true the handler returns false, leaving normal click and
                // long-click detection to run.
                if (!noMove) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // The params passed to addContentView are FrameLayout.LayoutParams,
                            // which this cast relies on.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                            // CENTER_VERTICAL centres the button and topMargin shifts it down from
                            // there, so raw Y minus half the screen height follows the finger.
                            // Example: halfHeight 960 and rawY 1200 give 240; rawY 500 gives -460,
                            // clamped to 0, so the button stays at or below the centre.
                            int y = (int) (event.getRawY() - halfHeight);
                            if (y < 0) {
                                y = 0;
                            }
                            params.topMargin = y;
                            v.setLayoutParams(params);
                            break;
                        // Lifting the finger ends the drag, so another long press is needed before
                        // the button moves again.
                        case MotionEvent.ACTION_UP:
                            noMove = true;
                            break;
                    }
                    // Every event is consumed while dragging, so the move is not also taken as a
                    // tap.
                    return true;
                }
                return false;
            }


        });

        // Later starts of the same activity find repository_btn and add nothing, leaving
        // halfHeight and the existing click handler as they were.
        if (null == activity.findViewById(R.id.repository_btn)) {
            // Width is a fixed 120 raw pixels, since LayoutParams sizes are in pixels; height
            // wraps the layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    120, FrameLayout.LayoutParams.WRAP_CONTENT);
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            halfHeight = screenHeight / 2;
            // Pins the button to the right edge at vertical centre; dragging then changes only
            // topMargin.
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            activity.addContentView(view, params);
            // The click listener is set only on a view that was actually added.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (context != null) {
                        // Opens the repository home route when Conversation reports a connection,
                        // otherwise shows the offline toast using the application context.
                        if (Conversation.isConnected()) {
                            Router.startActivity(context, "repository$home_page");
                        } else {
                            Context appContext = context.getApplicationContext();
                            Toaster.info(appContext, appContext.getString(R.string.repository_button_offline)).show();
                        }
                    }

                }
            });
        }
    }

    /**
     * Unregisters the callbacks and clears the field so initTechnician can register again; buttons
     * already added stay in their activities.
     */
    public void remove(Application app) {
        if (null != lifecycleCallbacks) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}

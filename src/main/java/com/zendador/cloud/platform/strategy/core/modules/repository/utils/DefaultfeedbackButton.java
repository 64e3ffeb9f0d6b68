/*
 * Adds a draggable floating feedback button on the left side of chosen activities; tapping it
 * opens the feedback page when Conversation reports a connection, or shows an offline toast.
 * initTechnician registers lifecycle callbacks once and adds the button when an activity starts,
 * if that activity is annotated with SupportFeedback and support() true or named in its class
 * list. initExpert registers a separate callbacks object with a shorter list each time it is
 * called. The drag flag NoMove is one field shared by all buttons, while half the screen height is
 * read per button.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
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

public class DefaultfeedbackButton {
    /**
     * The one shared instance, created when the class loads.
     */
    private static DefaultfeedbackButton repositoryButton = new DefaultfeedbackButton();

    /**
     * Set only by initTechnician; a non-null value blocks a second registration and is what remove
     * unregisters.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private DefaultfeedbackButton() {
    }

    public static DefaultfeedbackButton getInstance() {
        if (repositoryButton == null) {
            repositoryButton = new DefaultfeedbackButton();
        }
        return repositoryButton;
    }

    /**
     * Returns early once callbacks are stored, so the start hook is registered at most once until
     * remove clears the field.
     */
    public void initTechnician(Application app) {
        if (lifecycleCallbacks != null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(final Activity activity) {
                // The annotation test and the class list below are separate ifs, so an activity
                // passing both calls activityAddContentView twice; the second call adds nothing
                // once a feedback_btn view is present.
                SupportFeedback feedback = activity.getClass().getAnnotation(SupportFeedback.class);
                if (feedback != null) {
                    if (feedback.support()) {
                        activityAddContentView(activity, R.layout.icon_feedback_btn);
                    }
                }
                // No controller state is touched here; this list includes
                // DefaultOneKeyDiagnoseActivity and DefaultVehicleEcuSwitchActivity, which the
                // initExpert list leaves out.
                if (activity instanceof DefaultHomePageActivity
                        || activity instanceof DefaultVehicleDtcItemActivity
                        || activity instanceof DefaultDtcItemActivity
                        || activity instanceof DefaultDetectionMenuActivity
                        || activity instanceof DefaultIniInfoActivity
                        || activity instanceof DefaultBasicInfoActivity
                        || activity instanceof DefaultParameterTestActivity
                        || activity instanceof DefaultCanBusActivity
                        || activity instanceof DefaultDtcInfoActivity
                        || activity instanceof DefaultCodeInfoActivity
                        || activity instanceof DefaultDynamicTestActivity

                        || activity instanceof DefaultVehicleDtcInfoActivity
                        || activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                        || activity instanceof DefaultOneKeyDiagnoseActivity
                        || activity instanceof DefaultVehicleEcuSwitchActivity
                        || activity instanceof DefaultVehicleRewritePageMenuActivity) {
                    activityAddContentView(activity, R.layout.icon_feedback_btn);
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

    /**
     * False during a drag; a long press clears it and ACTION_UP sets it back. It is
     * package-private and shared by every button from this instance.
     */
    boolean NoMove = true;

    /**
     * Builds a new button on each call, but adds it and sets its click listener only when no
     * feedback_btn view is already in the activity.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void activityAddContentView(final Activity activity, int contentView) {
        // halfHeight is captured per call, so each button's drag handler uses the screen height
        // read when that button was built.
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        final int halfHeight = screenHeight / 2;
        // Inflated with the application context and no parent, so the params created below decide
        // size and placement.
        final View view = LayoutInflater.from(activity.getApplicationContext()).inflate(contentView, null);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Enables dragging; returning true consumes the long press so the click does not
                // also run.
                NoMove = false;
                UiHelper uiHelper = new UiHelper(activity);
                uiHelper.showToast(R.string.repository_button_can_move);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With dragging off, returning false lets normal click and long-click detection
                // proceed.
                if (NoMove) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // Offsets the button from its vertically centred position by raw Y minus
                        // half the screen height, with no lower bound: with halfHeight 960, a
                        // touch at rawY 500 gives -460 and the button moves above centre.
                        params.topMargin = (int) (event.getRawY() - halfHeight);
                        view.setLayoutParams(params);
                        break;
                    case MotionEvent.ACTION_UP:
                        NoMove = true;
                        break;
                }
                // Consumes every event while dragging, so the move is not treated as a tap.
                return true;
            }


        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Wraps its content and sits at the left edge, vertically centred.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        if (null == activity.findViewById(R.id.feedback_btn)) {
            activity.addContentView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Conversation.isConnected()) {
                        // The route is started from the activity captured when the button was
                        // built, not from the view's context.
                        Router.startActivity(activity, "app$feed_back");
                    } else {
                        UiHelper uiHelper = new UiHelper(activity);
                        uiHelper.showToast(activity.getResources().getString(R.string.repository_button_offline));
                    }
                }
            });
        }
    }
    /**
     * Each call registers another callbacks object and none is stored in lifecycleCallbacks, so
     * remove leaves these registrations in place.
     */
    public void initExpert(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(final Activity activity) {
                SupportFeedback feedback = activity.getClass().getAnnotation(SupportFeedback.class);
                if (feedback != null) {
                    if (feedback.support()) {
                        activityAddContentView(activity, R.layout.icon_feedback_btn);
                    }
                }
                // Annotated activities still get the button through the check above; this list
                // omits the one-key diagnose and ECU switch screens.
                if (activity instanceof DefaultHomePageActivity
                        || activity instanceof DefaultVehicleDtcItemActivity
                        || activity instanceof DefaultDtcItemActivity
                        || activity instanceof DefaultDetectionMenuActivity
                        || activity instanceof DefaultIniInfoActivity
                        || activity instanceof DefaultBasicInfoActivity
                        || activity instanceof DefaultParameterTestActivity
                        || activity instanceof DefaultCanBusActivity
                        || activity instanceof DefaultDtcInfoActivity
                        || activity instanceof DefaultCodeInfoActivity
                        || activity instanceof DefaultDynamicTestActivity

                        || activity instanceof DefaultVehicleDtcInfoActivity
                        || activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                        || activity instanceof DefaultVehicleRewritePageMenuActivity) {
                    activityAddContentView(activity, R.layout.icon_feedback_btn);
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

    /**
     * Only the callbacks stored by initTechnician are unregistered; clearing the field lets
     * initTechnician register again.
     */
    public void remove(Application app) {
        if (null == lifecycleCallbacks) {
            return;
        }
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
    }
}

/*
 * Shows a reminder strip on selected diagnostic fragments and opens a reminder dialog from it, by
 * wrapping BaseFragment.onViewCreated and BaseFragment.onDestroy. Before a fragment's own
 * onViewCreated runs, the around advice checks the SDK flag and the fragment type, finds the
 * reminder view in the passed root view, wires its details button and makes the strip visible,
 * then proceeds. The single aspect instance holds at most one open dialog. Each click first closes
 * the previous dialog, and the onDestroy of any fragment closes whatever dialog is open, including
 * one opened from another fragment.
 */
package com.privobex.fawjf.sdk.aop;

import android.content.Context;
import android.view.View;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisContainerFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanBusFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultSimpleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.AbsBaseFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorStatusFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.stitch.DefaultStitchCanFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.stitch.DefaultStitchKFragment;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.view.DtcItemFragment;
import com.privobex.fawjf.sdk.ui.activities.location.LocationFragment;
import com.privobex.fawjf.sdk.widget.DetectionReminderDialog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DetectionReminderAspect extends BaseAspect {
    protected static final String BASE_FRAGMENT = "execution( * com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment";
    /**
     * Created once by the static initializer below; aspectOf hands out this same object to every
     * advised call.
     */
    public static DetectionReminderAspect instance = null;
    /**
     * The dialog opened last, or null when none is open; shared by all fragments because the
     * aspect is a single instance.
     */
    private DetectionReminderDialog reminderDialog;

    public DetectionReminderAspect() {
    }

    private static void initInstance() {
        instance = new DetectionReminderAspect();
    }
    /**
     * Holds the error thrown while creating the instance, so aspectOf can report why no aspect is
     * bound.
     */
    private static Throwable initFailureCause;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    /**
     * Throws NoAspectBoundException carrying initFailureCause when static initialization failed,
     * otherwise returns the shared instance.
     */
    public static DetectionReminderAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.DetectionReminderAspect", initFailureCause);
        } else {
            return instance;
        }
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment.onViewCreated(..))")
    public void onViewCreated() {
    }

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment.onDestroy())")
    public void onDestroy() {
    }

    @Around("onViewCreated()")
    public void onViewCreated(final ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // The reminder is set up only when isVhg is false; in the other case the fragment proceeds
        // unchanged.
        if (!SdkDataHelper.get().isVhg()) {
            Object fragment = proceedingJoinPoint.getThis();
            if (fragment instanceof DefaultSimpleDetectionPageMenuFragment ||
                    fragment instanceof AbstractCurveChartTestFragment ||
                    fragment instanceof DefaultCanBusFragment ||
                    isRemoteFragment(fragment)) {
                // The first argument of onViewCreated is taken as the fragment's root view, so the
                // lookup happens before the fragment's own code runs.
                View rootView = (View) proceedingJoinPoint.getArgs()[0];
                View reminderView = rootView.findViewById(R.id.title_reminder_tips);
                // Layouts without the reminder strip are skipped silently and keep their default
                // visibility.
                if (reminderView != null) {
                    reminderView.findViewById(R.id.reminder_details).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Context context = view.getContext();
                            if (context != null) {
                                // Closing the earlier dialog before replacing the field keeps it
                                // from staying on screen with no reference left to dismiss it.
                                dismissReminderDialog();
                                reminderDialog = new DetectionReminderDialog(context);
                                reminderDialog.show();
                            }
                        }
                    });
                    reminderView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Reached on every path, so the fragment's own onViewCreated always runs after any
        // reminder setup.
        proceedingJoinPoint.proceed();
    }

    /**
     * A fragment counts only if it is a BaseRemoteFragment and none of the ten listed types; for
     * example, a DtcItemFragment instance returns false whatever else it extends.
     */
    private boolean isRemoteFragment(Object fragment) {
        return fragment instanceof BaseRemoteFragment &&
                !(fragment instanceof AbsBaseFragment) &&
                !(fragment instanceof DtcItemFragment) &&
                !(fragment instanceof LocationFragment) &&
                !(fragment instanceof DefaultDtcItemFragment) &&
                !(fragment instanceof DefaultAuxDiagnosisContainerFragment) &&
                !(fragment instanceof DefaultParameterMonitorTableFragment) &&
                !(fragment instanceof DefaultParameterMonitorChartFragment) &&
                !(fragment instanceof DefaultParameterMonitorStatusFragment) &&
                !(fragment instanceof DefaultStitchCanFragment) &&
                !(fragment instanceof DefaultStitchKFragment);
    }

    @Around("onDestroy()")
    public void onDestroy(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // The dialog is closed before the fragment's own onDestroy runs, so it is gone while the
        // fragment is being torn down.
        dismissReminderDialog();
        proceedingJoinPoint.proceed();
    }

    /**
     * Lets woven callers outside the aspect close the reminder dialog.
     */
    public static void ajc$inlineAccessMethod$com_privobex_fawjf_sdk_aop_DetectionReminderAspect$com_privobex_fawjf_sdk_aop_DetectionReminderAspect$dismissReminderDialog(DetectionReminderAspect aspect) {
        aspect.dismissReminderDialog();
    }

    /**
     * The null check makes repeated calls harmless, and clearing the field lets the next click
     * build a fresh dialog.
     */
    private void dismissReminderDialog() {
        if (reminderDialog != null) {
            reminderDialog.dismiss();
            reminderDialog = null;
        }
    }
}

/*
 * Replaces the JavaScript interface's finish-SDK call with its own flow. The around advice never
 * proceeds, so the original onFinishSDK body does not run, and finishing is done by finishSdk(),
 * which posts the finish-activity event and disconnects the box. When the interface is a
 * BaseClientJavaScriptInterface whose private fragment has a UI helper and a VCI box is still
 * connected, a looping sound with vibration starts and a tips dialog appears 100 ms later. Only
 * that dialog's confirm button stops the sound and finishes. In every other case it finishes at
 * once.
 */
package com.privobex.fawjf.sdk.aop;

import android.content.Context;
import android.content.DialogInterface;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseClientJavaScriptInterface;
import com.privobex.fawjf.ids.helper.AudioHelper;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.sdk.R;

import java.lang.reflect.Field;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class JavaScriptAspect extends BaseAspect {

    public static JavaScriptAspect ajc$perSingletonInstance = null;

    /**
     * Prefix of an execution pointcut; the pointcut below appends the method name and the closing
     * parenthesis.
     */
    protected final static String JAVA_SCRIPT_CLASS = "execution( * com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface";

    // While a VCI box is still connected, warn the user to take the box away before finishing
    @Around("onFinishSdk()")
    public void onFinishSdk(org.aspectj.lang.ProceedingJoinPoint joinPoint) throws java.lang.Throwable {
        Object target = joinPoint.getThis();
        if (target instanceof BaseClientJavaScriptInterface) {
            // The field is read by reflection; getDeclaredField throws NoSuchFieldException if it
            // is absent, and that exception leaves the advice before any finish happens.
            Field field = BaseClientJavaScriptInterface.class.getDeclaredField("fragment");
            field.setAccessible(true);
            BaseFragment<?> fragment = (BaseFragment<?>) field.get(target);
            if (fragment != null) {
                UiHelper uiHelper = fragment.getUiHelper();
                if (uiHelper != null && BoxConnectHelper.getInstance().hasVciConnected()) {
                    Context context = uiHelper.getContext();
                    // Sound and vibration start before the dialog is shown and keep looping until
                    // the confirm click calls stop().
                    AudioHelper.get(context).setLoop(true).setVibrator(true).play();
                    // Runs the dialog on the UI thread after 100 ms; the advice itself returns
                    // right away, so finishing happens later from the click.
                    UiHandler.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uiHelper.showTips(R.string.warning_take_away_box_title, R.string.warning_take_away_box_message, R.string.label_dialog_button_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stops the sound with the same context it was started with.
                                    AudioHelper.get(context).stop();
                                    finishSdk();
                                }
                            });
                        }
                    }, 100);
                    // Leaves without finishing; the finish is left to the dialog's confirm button.
                    return;
                }
            }
        }
        // Reached when the target is another type, the fragment or UI helper is null, or no VCI
        // box is connected.
        finishSdk();
    }

    protected void finishSdk() {
        // Shared by the immediate path and the dialog callback, so both end with the same event
        // and disconnect.
        FinishActivityEvent.get().post();
        BoxConnectHelper.getInstance().disconnect();
    }

    @Pointcut(JAVA_SCRIPT_CLASS + ".onFinishSDK())")
    public void onFinishSdk() {
    }

    private static Throwable initFailureCause = null;
    static {
        try {
            postClinit();
        } catch (Throwable ex) {
            // keep the cause; aspectOf() reports it in a NoAspectBoundException
            initFailureCause = ex;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new JavaScriptAspect();
    }

    public static JavaScriptAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.JavaScriptAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}

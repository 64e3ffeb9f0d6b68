/*
 * Replaces the createTextInputLayout methods of three dynamic test item views with versions that
 * build the layout here. Each around advice binds the intercepted method's Context argument
 * through args(context), never proceeds, and returns an anonymous TextInputLayout subclass whose
 * setError only acts on a non-null message. Because args(context) names one parameter, only
 * executions with exactly one Context-compatible argument are matched. All three layouts fill
 * their parent in both directions, and the switch-value one also gets a top margin of 8 dp
 * converted to pixels.
 */
package com.privobex.fawjf.sdk.aop;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class TextInputAspect extends BaseAspect {

    /**
     * Single aspect instance, set during class initialization and returned by aspectOf().
     */
    public static TextInputAspect ajc$perSingletonInstance = null;

    /**
     * Package prefix of the dynamic item views; each pointcut appends a class and method name.
     */
    protected final static String DYNAMIC_NAME = "execution( * com.zendador.cloud.platform.strategy.core.widget.test.dynamic";

    // Point：DigitalItemView.createTextInputLayout
    // Advice：继承TextInputLayout重载方法setError，使用Toast显示提示
    @Around(argNames = "context", value = "createDigitalItemViewTextInputLayout() && args(context)")
    public TextInputLayout createDigitalItemViewTextInputLayout(Context context) throws java.lang.Throwable {
        TextInputLayout inputLayout = new TextInputLayout(context) {
            @Override
            public void setError(CharSequence error) {
                // super.setError is never called, so the layout's own error state is left
                // unchanged, and a null used to clear an error does nothing.
                if (error != null) {
                    Toaster.error(context, error).show();
                }
            }
        };
        // LinearLayout.LayoutParams only take full effect when the layout's parent is a
        // LinearLayout.
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return inputLayout;
    }

    // Point：StringItemView.createTextInputLayout
    // Advice：继承TextInputLayout重载方法setError，使用Toast显示提示
    @Around(argNames = "context", value = "createStringItemViewTextInputLayout() && args(context)")
    public TextInputLayout createStringItemViewTextInputLayout(Context context) throws java.lang.Throwable {
        TextInputLayout inputLayout = new TextInputLayout(context) {
            @Override
            public void setError(CharSequence error) {
                if (error != null) {
                    Toaster.error(context, error).show();
                }
            }
        };
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return inputLayout;
    }

    // Point：SwitchValueItemView.createTextInputLayout
    // Advice：继承TextInputLayout重载方法setError，使用Toast显示提示
    @Around(argNames = "context", value = "createSwitchValueItemViewTextInputLayout() && args(context)")
    public TextInputLayout createSwitchValueItemViewTextInputLayout(Context context) throws java.lang.Throwable {
        TextInputLayout inputLayout = new TextInputLayout(context) {
            @Override
            public void setError(CharSequence error) {
                if (error != null) {
                    Toaster.error(context, error).show();
                }
            }
        };
        // Uses the system display density, not the density from the passed context's resources.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Rounds 8 dp to pixels: at density 2.0, 8 * 2.0 + 0.5 = 16.5, cast to 16 px; at 1.5 it
        // gives 12.5, so 12 px.
        params.setMargins(0, (int) (8 * scale + 0.5f), 0, 0);
        inputLayout.setLayoutParams(params);
        return inputLayout;
    }

    /**
     * Each pointcut matches any return type and is narrowed by args(context) in its advice.
     */
    @Pointcut(DYNAMIC_NAME + ".DigitalItemView.createTextInputLayout(..))")
    public void createDigitalItemViewTextInputLayout() {
    }

    @Pointcut(DYNAMIC_NAME + ".StringItemView.createTextInputLayout(..))")
    public void createStringItemViewTextInputLayout() {
    }

    @Pointcut(DYNAMIC_NAME + ".SwitchValueItemView.createTextInputLayout(..))")
    public void createSwitchValueItemViewTextInputLayout() {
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
        ajc$perSingletonInstance = new TextInputAspect();
    }

    public static TextInputAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.TextInputAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}

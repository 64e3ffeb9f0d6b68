/*
 * Restyles Toaster.error calls that take four arguments. The around advice reads the context, text
 * and duration from the first three arguments and returns a Toaster.custom toast with two fixed
 * colors; the fourth argument is not read. Calls with any other argument count, or where a cast or
 * the custom call throws an Exception, fall through to the original error method through
 * proceed().
 */
package com.privobex.fawjf.sdk.aop;

import android.content.Context;
import android.graphics.Color;

import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ToasterAspect extends BaseAspect {

    public static ToasterAspect ajc$perSingletonInstance = null;

    protected final static String TOASTER_CLASS_NAME = "execution( * com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster";

    // Shows error toasts in custom colors; falls back to the original call otherwise
    @Around("toastError()")
    public android.widget.Toast toastError(org.aspectj.lang.ProceedingJoinPoint joinPoint) throws java.lang.Throwable {
        // Only the four-argument overload is restyled, and its first three arguments are cast
        // positionally.
        if (joinPoint.getArgs().length == 4) {
            try {
                Context context = (Context) joinPoint.getArgs()[0];
                CharSequence text = (CharSequence) joinPoint.getArgs()[1];
                // A null duration throws NullPointerException when unboxed for custom(), and the
                // catch then falls back to the original call.
                Integer duration = (Integer) joinPoint.getArgs()[2];
                // Returning here means proceed() is never called, so the original error toast is
                // not built.
                return Toaster.custom(context, text, null, Color.parseColor("#FFFFFF"), Color.parseColor("#FFA900"), duration, false, true);
            } catch (Exception e) {
                // The failure is printed and the original method runs instead.
                e.printStackTrace();
            }
        }
        // Reached for other overloads and after any failure above.
        return (android.widget.Toast) joinPoint.proceed();
    }

    @Pointcut(TOASTER_CLASS_NAME + ".error(..))")
    public void toastError() {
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
        ajc$perSingletonInstance = new ToasterAspect();
    }

    public static ToasterAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.ToasterAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}

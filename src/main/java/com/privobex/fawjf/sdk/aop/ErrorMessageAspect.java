/*
 * Replaces the error text that ServerUtil.getErrorMessage returns when a request to one particular
 * service fails. The around advice reads the second argument. When it is an ErrorResult whose
 * HttpRequestException has a request URL containing "rxd-biz-pre-diagnosis", it returns a fixed
 * multi-line Chinese message without calling the original method. In every other case the original
 * method runs and its result is returned.
 */
package com.privobex.fawjf.sdk.aop;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ErrorMessageAspect extends BaseAspect {
    /**
     * Created once by the static initializer below; aspectOf returns this shared object.
     */
    public static ErrorMessageAspect instance = null;

    public ErrorMessageAspect() {
    }

    private static void initInstance() {
        instance = new ErrorMessageAspect();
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

    public static ErrorMessageAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.ErrorMessageAspect", initFailureCause);
        } else {
            return instance;
        }
    }

    public static boolean hasAspect() {
        return instance != null;
    }


    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.tools.ServerUtil.getErrorMessage(..))")
    public void getErrorMessage() {
    }

    @Around("getErrorMessage()")
    public String getErrorMessage(final ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        Object[] args = proceedingJoinPoint.getArgs();
        // The ErrorResult is expected in the second argument position; any other type there falls
        // through to the original method.
        if (args != null && args[1] instanceof ErrorResult) {
            ErrorResult errorResult = (ErrorResult) args[1];
            HttpRequestException exception = errorResult.getException();
            // Errors that carry no exception have no URL to check and keep the original message.
            if (exception != null) {
                String requestUrl = exception.getRequestUrl();
                // This is a substring test, so any URL containing the fragment anywhere, in its
                // host or path, gets the replacement text.
                if (requestUrl != null && requestUrl.contains("rxd-biz-pre-diagnosis")) {
                    // The text is returned as is, with its leading newline and blank lines between
                    // the items, so it keeps that layout wherever it is displayed.
                    return "\n" +
                            "  连接失败，请检查车辆工况状态并重试。\n\n" +
                            "\n" +
                            "    1、ACC状态是否为打开；\n\n" +
                            "    2、网络信号强度是否正常；\n\n" +
                            "    3、TBOX版本是否支持远程诊断。\n";
                }
            }
        }
        return (String) proceedingJoinPoint.proceed();
    }

}

package com.privobex.fawjf.sdk.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks where the detection reminder banner is shown (Show) or closed (Dismiss) on a screen.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DetectionReminderEnable {

    State status();

    enum State {
        Show,
        Dismiss
    }
}

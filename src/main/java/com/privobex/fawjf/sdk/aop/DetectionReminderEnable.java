package com.privobex.fawjf.sdk.aop;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface DetectionReminderEnable {
}

package com.sytevel.core;

import android.app.Activity;

/**
 * A part of the app that the main page starts (onInit) and stops (clearup).
 */
public interface InitialComponent {

    void onInit(Activity activity);

    void clearup(Activity activity);
}

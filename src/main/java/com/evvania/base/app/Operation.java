package com.evvania.base.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Page operations of an Activity: open another page by class name, close this one.
 */
public class Operation {

    /** How the page change is animated. */
    public enum AnimaType {
        /** The activity's own slide: the new page comes in from the right. */
        LEFT_RIGHT,
        /** No animation. */
        NONE
    }

    private final Activity activity;

    public Operation(Activity activity) {
        this.activity = activity;
    }

    public void forward(String activityName, AnimaType anima) {
        Intent intent = new Intent();
        intent.setClassName(activity, activityName);
        activity.startActivity(intent);
        if (anima == AnimaType.NONE) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public void finish() {
        activity.finish();
    }
}

/*
 * Hands the title, message and both button labels unchanged to com.common.ui.CustomDialog and adds
 * no behaviour.
 */
package com.welvivik.foundation.widget;

import android.content.Context;

/**
 * The foundation module's name for com.common.ui.CustomDialog.
 */
public class CustomDialog extends com.common.ui.CustomDialog {

    public CustomDialog(Context context, String title, String message, String positiveText, String negativeText) {
        super(context, title, message, positiveText, negativeText);
    }
}

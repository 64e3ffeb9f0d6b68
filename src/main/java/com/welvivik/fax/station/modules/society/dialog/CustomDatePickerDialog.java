/*
 * Passes both constructor forms unchanged to the platform DatePickerDialog and differs from it
 * only in onStop.
 */
package com.welvivik.fax.station.modules.society.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

public class CustomDatePickerDialog extends DatePickerDialog{

    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public CustomDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * Empty and without a super call, so none of the base dialog's own stop handling runs.
     */
    @Override
    protected void onStop() {
    }
}

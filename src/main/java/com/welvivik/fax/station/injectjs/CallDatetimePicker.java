/*
 * Opens a date picker preset to today's date when the page sends the "call_datetime_picker"
 * action. When the user confirms a date, it sends the date back as a year-month-day string by
 * running callbackFromApp in the fragment's web view. The result reaches the page only through
 * that injected script call.
 */
package com.welvivik.fax.station.injectjs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.welvivik.fax.station.activity.WebViewFragment;
import com.welvivik.fax.station.modules.society.dialog.CustomDatePickerDialog;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import java.util.Calendar;

import org.json.JSONObject;

public class CallDatetimePicker extends BaseActionHandler {

    private WebViewFragment webviewFragment;
    private Context context;

    public CallDatetimePicker(WebViewFragment webviewFragment, Context ctx) {
        super("call_datetime_picker");
        this.webviewFragment = webviewFragment;
        context = ctx;
    }

    @Override
    protected void handlAction(String action, JSONObject data, XJsCallback callback, String dataJsonStr) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The dialog's starting year, month and day come from the calendar set to the current
        // time. The listener below is its only way of returning a value.
        DatePickerDialog datePickerDialog = new CustomDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // DatePicker months are zero-based, so one is added first. For example, year Y,
                // month 2, day 5 becomes "Y-03-05".
                final String dataTime = String.format("%s-%s-%s", year, getFormatTime(month + 1), getFormatTime(dayOfMonth));
                webviewFragment.getWebView().invokeJsScript(String.format("callbackFromApp('%s')", dataTime));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    /**
     * Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String getFormatTime(int time) {
        if (time < 10) {
            return String.format("0%s", time);
        } else {
            return String.valueOf(time);
        }
    }
}

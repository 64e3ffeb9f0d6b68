/*
 * Shows the platform date dialog and, when precise time is on, a 24-hour time dialog after it,
 * then passes the chosen moment in milliseconds to the callback. The setters only store flags, and
 * show() reads them each time it runs, so a change applies from the next show. show(String) reads
 * its text with the same pattern getDate() writes, and both dialogs go through prepare() for
 * cancelability and animation.
 */
package com.privobex.fawjf.ids.widget.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, and with precise time also the hour and minute, with the system pickers; the
 * chosen moment goes to the callback in milliseconds. Texts use "yyyy-MM-dd HH:mm" (or
 * "yyyy-MM-dd" without precise time).
 */
public class DateTimePicker {

    /**
     * Called once for each completed pick; cancelling either dialog calls nothing.
     */
    public interface Callback {
        void onTimeSelected(long selectValue);
    }

    private final Context context;
    private final Callback callback;
    private boolean canShowPreciseTime;
    private boolean cancelable = true;
    private boolean canShowAnim;
    private boolean scrollLoop;

    public DateTimePicker(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public DateTimePicker setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        return this;
    }

    public DateTimePicker setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DateTimePicker setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
        return this;
    }

    /**
     * Kept for the wheel style; the system pickers scroll without looping either way.
     */
    public DateTimePicker setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
        return this;
    }

    /**
     * Built on each call so the pattern follows the precise-time flag at that moment; a date-only
     * text parses to midnight of its day.
     */
    private SimpleDateFormat format() {
        return new SimpleDateFormat(canShowPreciseTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.getDefault());
    }

    public String getDate(long timeMillis) {
        return format().format(timeMillis);
    }

    /**
     * Opens the picker on the given text's moment, or on now when the text cannot be read.
     */
    public void show(String dateText) {
        long time;
        try {
            time = format().parse(dateText).getTime();
        } catch (ParseException | NullPointerException e) {
            time = System.currentTimeMillis();
        }
        show(time);
    }

    public void show(long timeMillis) {
        // Both listeners share this one calendar: the date step writes the day, and the time step
        // writes the hour and minute onto that same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            // Only year, month and day change here, so without precise time the result keeps the
            // starting moment's time of day, seconds and milliseconds.
            calendar.set(year, month, dayOfMonth);
            if (canShowPreciseTime) {
                TimePickerDialog timeDialog = new TimePickerDialog(context, (timeView, hourOfDay, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    // Seconds and milliseconds are cleared so a precise pick is an exact minute.
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    callback.onTimeSelected(calendar.getTimeInMillis());
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                prepare(timeDialog).show();
            } else {
                callback.onTimeSelected(calendar.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        prepare(dateDialog).show();
    }

    private Dialog prepare(Dialog dialog) {
        dialog.setCancelable(cancelable);
        // getWindow() can return null, so the animation is set only when there is a window and the
        // flag is on.
        if (canShowAnim && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        return dialog;
    }
}

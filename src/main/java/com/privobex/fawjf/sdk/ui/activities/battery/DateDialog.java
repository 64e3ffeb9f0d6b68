/*
 * Shows a date-and-time range picker dialog and reports the chosen start and end as two strings.
 * show() drops a repeat call that comes within 500 ms of the last one. onCreateView inflates the
 * layout and sizes the window, and onViewCreated then hands the view to initView. initView ties
 * one CalendarView and one TimePicker to four text fields. The field that last gained focus,
 * tracked in dateSelect and timeSelect, decides which field a picker change writes to. Confirm
 * joins each date with its time, passes both to the listener and closes the dialog.
 */
package com.privobex.fawjf.sdk.ui.activities.battery;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.privobex.fawjf.sdk.R;

import java.lang.reflect.Method;
import java.util.Date;

public class DateDialog extends AppCompatDialogFragment {

    private static final String TAG = "DateDialog";

    private CalendarView calendarview;
    private TimePicker time_picker;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvCurrentMonth;
    private ConfirmClickListener confirmClickListener;
    private OnCalendarSelected onCalenderSelected;
    private Context mContext;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private long lastLaunchTimestamp;
    /**
     * Set true in onResume and false again in onDestroy.
     */
    private boolean dateValid = false;

    private boolean hasRange = false;
    private Date rangeStartDate;
    private Date rangeEndDate;
    private EditText tvStartTime, tvStartDate, tvEndTime, tvEndDate;
    private CalendarView calendarView;

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }


    public void setOnCalendarSelected(OnCalendarSelected onCalenderSelected) {
        this.onCalenderSelected = onCalenderSelected;
    }

    /**
     * Attaches an empty Bundle as the fragment arguments.
     */
    public static DateDialog newInstance() {
        Log.d(TAG, "newInstance");
        DateDialog dialog = new DateDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the host activity; getActivity() returns null if the fragment is not attached
        // yet.
        mContext = getActivity();
        Log.d(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        Window window = getDialog().getWindow();
        // attachToRoot is false, so the window content is used only for layout params and the view
        // is returned for the fragment to attach.
        View view = inflater.inflate(R.layout.layout_date_select, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A fully transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is centered, spans the full screen width and is only as tall as its content.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        dateValid = true;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        Log.d(TAG, "show");
        long now = System.currentTimeMillis();
        // Ignore repeated show requests within 500 ms
        if (now - lastLaunchTimestamp <= 500) {
            return;
        }
        lastLaunchTimestamp = now;
        // Any exception from super.show, such as a fragment commit after state is saved, is
        // printed rather than passed to the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onViewCreated, so every lookup below needs these ids in the inflated layout.
     */
    private void initView(View view) {
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvStartTime = view.findViewById(R.id.tvStartTime);

        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvEndTime = view.findViewById(R.id.tvEndTime);

        calendarview = view.findViewById(R.id.calendarview);

        time_picker = view.findViewById(R.id.time_picker);

        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm = view.findViewById(R.id.tvConfirm);

        // The fields take focus without opening a keyboard, so their values come only from the
        // calendar and the time picker.
        hideSoftInput(tvEndDate);
        hideSoftInput(tvStartDate);
        hideSoftInput(tvStartTime);
        hideSoftInput(tvEndTime);
        time_picker.setIs24HourView(true);

        // The calendar starts on the current date, so both date fields start on that same day.
        tvEndDate.setText(BatteryDateUtil.getDay(calendarview.getDate()));
        tvStartDate.setText(BatteryDateUtil.getDay(calendarview.getDate()));

        // Selectable dates run from the millis of getThreeMonthBefor() up to the starting date;
        // later days cannot be picked.
        calendarview.setMaxDate(calendarview.getDate());
        calendarview.setMinDate(BatteryDateUtil.getThreeMonthBefor().getTime().getTime());

        // CalendarView months are zero-based, hence month + 1. There is no zero padding: month
        // index 0 and day 5 give "...-1-5".
        calendarview.setOnDateChangeListener((view1, year, month, dayOfMonth) -> {

            // While dateSelect is 0 (no date field focused yet), a calendar change updates neither
            // field.
            if (dateSelect == 1) {
                tvStartDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            } else if (dateSelect == 2) {
                tvEndDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        });

        // Losing focus does not reset dateSelect, so the last focused date field stays the
        // calendar's target.
        tvStartDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dateSelect = 1;
            }
        });
        tvEndDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dateSelect = 2;
            }
        });
        // The time picker is visible only while a time field has focus; on blur the target resets
        // to 0 and the picker hides.
        tvStartTime.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                timeSelect = 1;
                time_picker.setVisibility(View.VISIBLE);
            } else {
                timeSelect = 0;
                time_picker.setVisibility(View.GONE);
            }
        });
        tvEndTime.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                timeSelect = 2;
                time_picker.setVisibility(View.VISIBLE);
            } else {
                timeSelect = 0;
                time_picker.setVisibility(View.GONE);
            }
        });

        // There is no zero padding: 9 hours and 5 minutes become "9:5".
        time_picker.setOnTimeChangedListener((view1, hour, minute) -> {
            if (timeSelect == 1) {
                tvStartTime.setText(hour + ":" + minute);
            } else if (timeSelect == 2) {
                tvEndTime.setText(hour + ":" + minute);
            }
        });

        tvConfirm.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                // Each string is date, one space, then time; an untouched time field leaves a
                // trailing space. With no listener set, Confirm only dismisses.
                confirmClickListener.onConfirmClick(tvStartDate.getText().toString() + " " + tvStartTime.getText(), tvEndDate.getText().toString() + " " + tvEndTime.getText());
            }
            dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Which field the pickers write to: 0 means none, 1 means the start field, 2 means the end
     * field.
     */
    int dateSelect = 0;
    int timeSelect = 0;

    public void setDateRange(boolean hasRange, Date start, Date end) {
        this.hasRange = hasRange;
        this.rangeStartDate = start;
        this.rangeEndDate = end;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dateValid = false;
    }

    public interface ConfirmClickListener {
        void onConfirmClick(String strstart, String end);
    }

    public interface OnCalendarSelected {
        void getSelectedDate(long time);
    }

    /**
     * On API 10 and below, TYPE_NULL blocks text input. Later versions hide the keyboard for the
     * activity window and call setShowSoftInputOnFocus(false) by reflection. Any failure is
     * printed, and the field then behaves as before. This requires an attached activity.
     */
    public void hideSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

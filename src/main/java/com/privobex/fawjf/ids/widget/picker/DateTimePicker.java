package com.privobex.fawjf.ids.widget.picker;

public class DateTimePicker {
}

/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer): keeps the data and settings it is given, draws nothing. */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

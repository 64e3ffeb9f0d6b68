package com.privobex.fawjf.sdk.ui.activities.battery;

public class BatteryDateUtil {
}

package com.privobex.fawjf.sdk.ui.activities.basic;

public class BasicInfoActivity {
}

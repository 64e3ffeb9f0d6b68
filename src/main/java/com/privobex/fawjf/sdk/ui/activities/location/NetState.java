package com.privobex.fawjf.sdk.ui.activities.location;

public enum NetState {
}

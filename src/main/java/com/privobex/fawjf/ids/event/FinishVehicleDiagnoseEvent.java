/*
 * Provides one shared payload-free (Void) event, built once through a holder class when get() is
 * first called.
 */
package com.privobex.fawjf.ids.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class FinishVehicleDiagnoseEvent extends BaseEventImpl<Void> {
    protected static class Inner {
        public static final FinishVehicleDiagnoseEvent EVENT = new FinishVehicleDiagnoseEvent();
    }

    public static FinishVehicleDiagnoseEvent get() {
        return Inner.EVENT;
    }
}

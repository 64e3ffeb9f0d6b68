/*
 * Groups two Umeng behavior event types. Each is a BaseUmengBehaviorImpl subclass whose
 * @UmengBehaviorTrace annotation reads its own EVENT_ID constant, so the traced id and the
 * constant cannot drift apart.
 */
package com.privobex.fawjf.sdk.config;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface ISdkBehaviorHandler {
    @UmengBehaviorTrace(eventId = ISdkBehaviorHandler.Start.EVENT_ID)
    class Start extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "rxd.sdk.action.start";
    }

    @UmengBehaviorTrace(eventId = ISdkBehaviorHandler.StartVehicleCheck.EVENT_ID)
    class StartVehicleCheck extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "rxd.sdk.action.startVehicleCheck";
    }
}

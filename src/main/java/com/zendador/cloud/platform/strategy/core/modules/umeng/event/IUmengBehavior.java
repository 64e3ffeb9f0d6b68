package com.zendador.cloud.platform.strategy.core.modules.umeng.event;

import java.util.Map;

/**
 * One tracked event: its id and its parameters (may be null).
 */
public interface IUmengBehavior {
    String eventId();

    Map<String, String> params();
}

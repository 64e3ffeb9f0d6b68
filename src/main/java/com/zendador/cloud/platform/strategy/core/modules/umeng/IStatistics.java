package com.zendador.cloud.platform.strategy.core.modules.umeng;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * A statistics service that events and page visits are sent to.
 */
public interface IStatistics {
    void onEvent(Context context, String eventKey, Map<String, String> attributes);

    void onEvent(Context context, String eventKey);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void start();
}

package com.evvania.router;

import android.app.Activity;

import java.util.Map;

/**
 * Fills the route table: route name -> Activity.
 */
public interface RouterInitializer {
    void init(Map<String, Class<? extends Activity>> routerMap);
}

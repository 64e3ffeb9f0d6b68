package com.zendador.sdk.knife.template;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered controllers by name; a later registration of a name replaces the earlier one.
 */
public class ControllerOptions {
    private final Map<String, Object> supports = new HashMap<>();

    public synchronized void addSupport(String name, Object support) {
        supports.put(name, support);
    }

    public synchronized Object getSupport(String name) {
        return supports.get(name);
    }
}

/*
 * Tracks parameter values by integer key, each starting as the placeholder "NA" until a real value
 * arrives, and serves as an RxJava BooleanSupplier that reports when monitoring is done. Call
 * clear() before add() so the timeout runs from a fresh start time.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import io.reactivex.functions.BooleanSupplier;

import java.util.HashMap;
import java.util.Map;

public class ParamMonitorValues implements BooleanSupplier {
    /**
     * Stays 0 until clear() runs, so the timeout check treats an uncleared monitor as already
     * expired.
     */
    private long startTime = 0;
    private boolean isSingle = false;
    private final Map<Integer, String> valuesMap = new HashMap<>();
    private long timeout = 30 * 1000L;

    public ParamMonitorValues() {
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void clear() {
        valuesMap.clear();
        startTime = System.currentTimeMillis();
    }

    public void add(int key) {
        valuesMap.put(key, "NA");
    }

    public void update(int key, String value) {
        // Skipping null and any case of "NA" keeps a placeholder from overwriting a real value.
        if (value == null || value.equalsIgnoreCase("NA")) {
            return;
        }
        valuesMap.put(key, value);
    }

    public String get(int key) {
        return valuesMap.get(key);
    }

    public Map<Integer, String> getValues() {
        return valuesMap;
    }

    @Override
    public boolean getAsBoolean() throws Exception {
        if (!isSingle) {
            return true;
        }

        // With timeout 30000 and start 1000, a reading at 31001 gives 30001, which is over the
        // limit.
        if (System.currentTimeMillis() - startTime > timeout) {
            return true;
        }

        // An empty map skips this loop and returns true.
        for (String value : valuesMap.values()) {
            if (value == null || value.equalsIgnoreCase("NA")) {
                return false;
            }
        }

        return true;
    }
}

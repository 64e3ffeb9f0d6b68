/*
 * Holds the latest reading for each monitored parameter id. As an RxJava BooleanSupplier, it
 * reports when monitoring may stop: in single mode once every value is real or the timeout has
 * passed, and otherwise at once.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import io.reactivex.functions.BooleanSupplier;

import java.util.HashMap;
import java.util.Map;

public class ParamMonitorValues implements BooleanSupplier {

    private long startTime = 0L;
    /**
     * Timeout in milliseconds, 30000 by default, measured from the last clear().
     */
    private long timeout = 30L * 1000;
    private boolean isSingle = false;

    private final Map<Integer, String> valuesMap = new HashMap<>();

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

    public void clear(){
        valuesMap.clear();
        startTime = System.currentTimeMillis();
    }

    public void add(int paramId){
        valuesMap.put(paramId, "NA");
    }

    public void update(int paramId, String value){
        // A null or "NA" value never overwrites the stored one, so a real reading stays until
        // clear().
        if(isNullOrNa(value)) return;
        valuesMap.put(paramId, value);
    }

    public String get(int paramId){
        return valuesMap.get(paramId);
    }

    public Map<Integer, String> getValues() {
        return valuesMap;
    }

    @Override
    public boolean getAsBoolean() throws Exception {
        if(isSingle){
            // startTime stays 0 until clear() runs. Without that call, the elapsed time already
            // exceeds the timeout and this returns true.
            if((System.currentTimeMillis() - startTime) > timeout){
                return true;
            }
            for(String value : valuesMap.values()){
                if(isNullOrNa(value)){
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isNullOrNa(String param){
        return param == null || "NA".equalsIgnoreCase(param);
    }
}

/*
 * Base for builders that turn a varargs argument list into a T, with static helpers for a
 * timestamp and the remote-mode flag.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class Builder<T> {
    public static final String $CreateTime(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static final boolean $IsRemoteMode(){
        return RemoteAgency.getInstance().isRemoteMode();
    }

    public abstract T build(Object... args) throws Exception;

    protected <T>T obtainParameter(List<Object> parameters, int index){
        try {
            if ( parameters.size() > index ) {
                // The cast is unchecked, so a wrong type fails at the caller's assignment. An
                // index out of range, or any failure here, returns null.
                return (T) parameters.get(index);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Base analytics event: the constructor resolves an event id from the class's UmengBehaviorTrace
 * annotation and addParam collects string parameters. Subclass factories then append suffixes to
 * eventId or add parameters.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event;

import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.EventType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.util.HashMap;
import java.util.Map;

public class BaseUmengBehaviorImpl implements IUmengBehavior{
    protected String eventId;
    protected Map<String, String> params;

    public BaseUmengBehaviorImpl() {
        initEventId();
    }

    /**
     * Fallback chain: the annotation's eventId, then its type's id, then the simple class name.
     * Each step is taken only while the id equals EventType.DEFAULT's id, ignoring case.
     */
    protected void initEventId(){
        UmengBehaviorTrace trace = getClass().getAnnotation(UmengBehaviorTrace.class);
        if(null==trace){
            this.eventId = getClass().getSimpleName();
        }else{
            EventType eventType = trace.type();
            this.eventId = trace.eventId();

            if(EventType.DEFAULT.eventId().equalsIgnoreCase(eventId)){
                this.eventId = eventType.eventId();
            }

            if(EventType.DEFAULT.eventId().equalsIgnoreCase(eventId)){
                this.eventId = getClass().getSimpleName();
            }
        }
    }

    @Override
    public String eventId() {
        return eventId;
    }

    @Override
    public Map<String, String> params() {
        return params;
    }

    /**
     * The map is created on the first call even if the pair is then dropped. Null values and empty
     * keys or string values are not stored.
     */
    public void addParam(String key, Object val){
        if(null==params){
            params = new HashMap<>();
        }
        String valStr = null;
        if(val!=null){
            valStr = val.toString();
        }
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(valStr)){
            params.put(key, valStr);
        }
    }
}

/*
 * Holds the state of parameter monitoring: the source and displayed item lists, an elapsed time, a
 * timestamp, a cache of values by sid and a map of on/off switch states. traversalValue fills the
 * value cache from the displayed infos list. getValueMap runs it lazily whenever the cache is
 * empty. getDefaultValueBySid and isOn are lookups in these two maps.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterMonitorDataModel extends DefaultDataModel {

    private Long time;
    public Long getTime() {
        // A null time is replaced by 0L and stored, so later calls return the same 0.
        if(time == null)
            time = 0L;
        return time;
    }
    public void setTime(Long time) {
        this.time = time;
    }


    private Long timeStamp;
    public Long getTimeStamp() {
        return timeStamp;
    }
    /**
     * The date argument is not read; the stamp is the current system time in milliseconds.
     */
    public void setTimeStamp(String date) {
        this.timeStamp = System.currentTimeMillis();
    }

    private List<ParameterMonitorInfoItemEntity> source;


    public List<ParameterMonitorInfoItemEntity> getSource() {
        return source;
    }

    public void setSource(List<ParameterMonitorInfoItemEntity> source) {
        this.source = source;
    }

    private List<ParameterMonitorInfoItemEntity> infos;

    public List<ParameterMonitorInfoItemEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<ParameterMonitorInfoItemEntity> infos) {
        this.infos = infos;
    }




    /**
     * 缓存，显示数据的key-value
     */
    private Map<Integer,String> valueMap = new HashMap<>();

    /**
     * Builds from infos, not source. The map is cleared first, so sids left over from earlier
     * lists are dropped, and with duplicate sids the later value wins.
     */
    public void traversalValue() {
        if(valueMap == null){
            valueMap = new HashMap<>();
        }
        valueMap.clear();

        List<ParameterMonitorInfoItemEntity> infos = getInfos();
        if (infos != null && infos.size() > 0) {
            for (ParameterMonitorInfoItemEntity bean : infos) {
                valueMap.put(bean.sid, bean.value);
            }
        }
    }

    public Map<Integer, String> getValueMap() {
        // Rebuilds whenever the cache is empty, so when infos is empty or null the rebuild repeats
        // on every call.
        if(Check.isEmpty(valueMap)){
            traversalValue();
        }

        return valueMap;
    }


    public String getDefaultValueBySid(int sid) {
        return getValueMap().get(sid);
    }


    /**
     * 缓存，代表着状态
     */
    private Map<Integer,Boolean> switchMap = new HashMap<>();
    public Map<Integer, Boolean> getSwitchMap() {
        return switchMap;
    }

    public boolean isOn(int id){
        // An id missing from the map reads as false, as does null or false.
        return getSwitchMap().get(id) == Boolean.TRUE;
    }
}

/*
 * Holds a list of INI items read from JSON under the key "infos", a view of that list filtered by
 * read permission, and a map from sid to value. setInfos replaces the source list and drops the
 * filtered view. traversalValue rebuilds the value map from getInfos(), so it must run after
 * setInfos before getDefaultValueBySid reflects the new items.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.IniInfoItemFilterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniInfoDataModel extends DefaultDataModel {

    @SerializedName(value = "infos")
    private AccessList<IniInfoEntity> source;

    @GsonIgnore
    private List<IniInfoEntity> target;

    public AccessList<IniInfoEntity> getSource() {
        if(source == null){
            source = new AccessArrayList<>();
        }
        return source;
    }

    /**
     * Without permission this returns the live source list. With permission the filtered result is
     * cached, and an empty result is filtered again on the next call.
     */
    public List<IniInfoEntity> getInfos() {
        if(!hasSecurityPermission()){
            return getSource();
        }

        if(Check.isEmpty(target)){
            target = getSource().filter(IniInfoItemFilterImpl.FILTER, getReadSecurityLevel());
        }

        return target;
    }

    public void setInfos(List<IniInfoEntity> infos) {
        // The copy keeps the clear() below from emptying a list the caller got from getSource().
        infos = infos == null ? null : new ArrayList<>(infos);
        // Clearing the old filtered list also empties any list a caller got earlier from getInfos
        // with permission.
        if(target != null){
            target.clear();
            target = null;
        }

        getSource().clear();

        if(infos != null && infos.size() > 0){
            // source is non-null here because getSource() above creates it.
            this.source.addAll(infos);
        }
    }



    @GsonIgnore
    private Map<Integer,String> valueMap = new HashMap<>();
    /**
     * Reuses the existing map when there is one. Values come from getInfos(), so only items that
     * pass the permission filter are included, and with duplicate sids the later value wins.
     */
    public void traversalValue() {
        if (valueMap != null) {
            this.valueMap.clear();
        } else {
            this.valueMap = new HashMap<>();
        }

        List<IniInfoEntity> infos = getInfos();
        if (infos != null && infos.size() > 0) {
            for (IniInfoEntity bean : infos) {
                this.valueMap.put(bean.sid, bean.value);
            }
        }
    }

    public Map<Integer,String> getValueMap() {
        return this.valueMap;
    }

    /**
     * Returns null for a sid that is not in the map, including when traversalValue has not run
     * since the items were set.
     */
    public String getDefaultValueBySid(int sid) {
        return getValueMap().get(sid);
    }





    private Map<Integer,String> values;

    public Map<Integer,String> getValues() {
        return values;
    }

    public void setValues(Map<Integer,String> values) {
        this.values = values;
    }
}

/*
 * Keeps basic info entries in an access list serialized as infos and returns them through
 * getInfos. When the model has security permission, getInfos filters the source by the read
 * security level and caches the result in target. setInfos replaces the source contents and drops
 * that cache.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.BasicInfoItemFilterImpl;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoDataModel extends DefaultDataModel {

    @SerializedName("infos")
    private AccessList<BasicInfoEntity> source;

    public AccessList<BasicInfoEntity> getSource() {
        // Created lazily, so callers never receive null from here.
        if (source == null) {
            source = new AccessArrayList<>();
        }
        return source;
    }

    /**
     * A derived cache of the filtered source, so Gson does not write it.
     */
    @GsonIgnore
    private List<BasicInfoEntity> target;

    public List<BasicInfoEntity> getInfos() {
        if (!hasSecurityPermission()) {
            return getSource();
        }

        // Filters again only when the cache is null or empty, so an empty filtered result is
        // recomputed on every call.
        if (Check.isEmpty(target)) {
            target = getSource().filter(BasicInfoItemFilterImpl.FILTER, getReadSecurityLevel());
        }

        return target;
    }

    /**
     * The entries are copied before clear runs, so passing the source list itself, which is what
     * getInfos returns without permission, keeps its entries.
     */
    public void setInfos(List<BasicInfoEntity> infos) {
        // Drops the cache so the next getInfos filters the new contents.
        target = null;
        List<BasicInfoEntity> copy = infos == null ? null : new ArrayList<>(infos);
        getSource().clear();
        getSource().addAll(copy);
    }
}

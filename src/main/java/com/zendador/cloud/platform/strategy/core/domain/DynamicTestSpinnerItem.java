/*
 * Holds the sid and name copied from a DynamicInfoEntity; the static convert methods delegate to
 * the package-level converter, which calls the protected constructor.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import java.util.List;

public class DynamicTestSpinnerItem {

    private int sid;
    private String name;

    /**
     * Expects a non-null entity; the converter returns null before reaching here.
     */
    protected DynamicTestSpinnerItem(DynamicInfoEntity entity){
        this.sid = entity.sid;
        this.name = entity.name;
    }

    public static List<DynamicTestSpinnerItem> convert(List<DynamicInfoEntity> entities){
        return DynamicTestSpinnerItemConverter.convertToDynamicTestSpinnerItems(entities);
    }

    public static DynamicTestSpinnerItem convert(DynamicInfoEntity entity){
        return DynamicTestSpinnerItemConverter.convertToDynamicTestSpinnerItem(entity);
    }

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}

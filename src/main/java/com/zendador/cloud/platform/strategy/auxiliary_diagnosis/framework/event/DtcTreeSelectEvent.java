/*
 * Defines a typed event for selecting a node in a tree of DefaultTreeNodeEntity items, named after
 * the DTC_TREE_SELECT constant, and shares one lazily created instance.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;

public class DtcTreeSelectEvent<T> extends BaseEventImpl<T> {

    public DtcTreeSelectEvent(DtcTreeSelectEvent.Type type){
        super(type.name());
    }

    public enum Type{
        DTC_TREE_SELECT
    }

    protected static DtcTreeSelectEvent<DefaultTreeNodeEntity> select;

    /**
     * Reads the static field and creates the event only when the field is null, so callers
     * normally all get the same object.
     */
    public static DtcTreeSelectEvent<DefaultTreeNodeEntity> select(){
        DtcTreeSelectEvent<DefaultTreeNodeEntity> select = DtcTreeSelectEvent.select;
        if (select == null){
            select = new DtcTreeSelectEvent<>(Type.DTC_TREE_SELECT);
            DtcTreeSelectEvent.select = select;
        }
        return select;
    }
}

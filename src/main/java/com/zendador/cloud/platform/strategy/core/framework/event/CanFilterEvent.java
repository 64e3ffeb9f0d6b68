/*
 * Provides the filter-settings events as cached BaseEventImpl instances: insert carries nothing,
 * update one CanFilterSettingsInfoEntity, delete and enable a list of them, disable a Boolean.
 * Each accessor creates its instance on the first call and returns the stored one afterwards.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;

import java.util.List;

public class CanFilterEvent<T> extends BaseEventImpl<T> {

    /**
     * The Type enum is declared at the bottom of the class, which Java allows; only its name()
     * reaches the base class.
     */
    public CanFilterEvent(Type type) {
        super(type.name());
    }

    /**
     * The name string "INSERT" is the same one CanMessageEvent.insert() passes, since neither adds
     * a class prefix.
     */
    protected static CanFilterEvent<Void> insert;
    public static CanFilterEvent<Void> insert() {
        if (insert == null) {
            insert = new CanFilterEvent<>(Type.INSERT);
        }

        return insert;
    }

    protected static CanFilterEvent<List<CanFilterSettingsInfoEntity>> delete;
    public static CanFilterEvent<List<CanFilterSettingsInfoEntity>> delete() {
        if (delete == null) {
            delete = new CanFilterEvent<>(Type.DELETE);
        }

        return delete;
    }

    protected static CanFilterEvent<CanFilterSettingsInfoEntity> update;
    public static CanFilterEvent<CanFilterSettingsInfoEntity> update() {
        if (update == null) {
            update = new CanFilterEvent<>(Type.UPDATE);
        }

        return update;
    }

    protected static CanFilterEvent<List<CanFilterSettingsInfoEntity>> enable;
    public static CanFilterEvent<List<CanFilterSettingsInfoEntity>> enable() {
        if (enable == null) {
            enable = new CanFilterEvent<>(Type.ENABLE);
        }

        return enable;
    }

    protected static CanFilterEvent<Boolean> disable;
    public static CanFilterEvent<Boolean> disable(){
        if(disable == null)
            disable = new CanFilterEvent<>(Type.DISABLE);
        return disable;
    }

    public enum Type {
        INSERT,
        DELETE,
        UPDATE,
        ENABLE,
        DISABLE,
    }
}

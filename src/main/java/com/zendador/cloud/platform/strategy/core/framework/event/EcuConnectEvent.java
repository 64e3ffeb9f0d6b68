/*
 * Provides two cached connection events named after their Type constants: one typed to
 * EcuConnectionInfoEntity for the standard connect jump and one typed to Void for the connect
 * history update.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;

public class EcuConnectEvent<T> extends BaseEventImpl<T> {

    public enum Type {
        JUMP_STANDARD_CONNECT,
        UPDATE_CONNECT_HISTORY
    }

    public EcuConnectEvent(Type type) {
        super(type.name());
    }

    protected static EcuConnectEvent<EcuConnectionInfoEntity> jumpStandardConnect;
    /**
     * Built on the first call and reused on later calls; updateConnectHistory follows the same
     * pattern with its own field.
     */
    public static EcuConnectEvent<EcuConnectionInfoEntity> jumpStandardConnect() {
        if (jumpStandardConnect == null) {
            jumpStandardConnect = new EcuConnectEvent<>(Type.JUMP_STANDARD_CONNECT);
        }
        return jumpStandardConnect;
    }


    protected static EcuConnectEvent<Void> updateConnectHistory;
    public static EcuConnectEvent<Void> updateConnectHistory() {
        if (updateConnectHistory == null) {
            updateConnectHistory = new EcuConnectEvent<>(Type.UPDATE_CONNECT_HISTORY);
        }
        return updateConnectHistory;
    }

}

/*
 * Supplies one lazily created, cached event object per Type constant, each named after its
 * constant and given its own type argument: Boolean for the cylinder deactivation tips,
 * DynamicInfoEntity for the test term change, and Void for the other two. Callers reach the shared
 * objects through the static accessors, while the public constructor builds separate objects with
 * the same names.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class DynamicTestEvent<T> extends BaseEventImpl<T> {

    public enum Type {
        START_CYLINDER_DEACTIVATION_TIPS,
        DISMISS_NOTIFICATION,
        CHANGE_TEST_TERM,
        READ_TEST_INFO;
    }

    /**
     * Hands type.name() to the base constructor, so the name is exactly the constant, e.g.
     * "CHANGE_TEST_TERM".
     */
    public DynamicTestEvent(Type type) {
        super(type.name());
    }


    protected static DynamicTestEvent<Boolean> startCylinderDeactivationTips;
    /**
     * Creates the object on the first call and returns the cached one while the field stays set;
     * the other three accessors repeat this with their own fields.
     */
    public static DynamicTestEvent<Boolean> startCylinderDeactivationTips() {
        if (startCylinderDeactivationTips == null) {
            startCylinderDeactivationTips = new DynamicTestEvent<>(Type.START_CYLINDER_DEACTIVATION_TIPS);
        }
        return startCylinderDeactivationTips;
    }


    protected static DynamicTestEvent<Void> dismissNotification;
    public static DynamicTestEvent<Void> dismissNotification() {
        if (dismissNotification == null) {
            dismissNotification = new DynamicTestEvent<>(Type.DISMISS_NOTIFICATION);
        }
        return dismissNotification;
    }
    

    protected static DynamicTestEvent<DynamicInfoEntity> changeTestTerm;
    public static DynamicTestEvent<DynamicInfoEntity> changeTestTerm() {
        if (changeTestTerm == null) {
            changeTestTerm = new DynamicTestEvent<>(Type.CHANGE_TEST_TERM);
        }
        return changeTestTerm;
    }

    protected static DynamicTestEvent<Void> readTestInfo;
    public static DynamicTestEvent<Void> readTestInfo() {
        if (readTestInfo == null) {
            readTestInfo = new DynamicTestEvent<>(Type.READ_TEST_INFO);
        }
        return readTestInfo;
    }

}

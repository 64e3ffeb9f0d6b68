/*
 * Static factory for the eight VHG technician routes. Each method builds a new helper whose
 * constructor sets a route key that VHGTechnicianRouterInitializer maps to an activity class, and
 * none of these helpers take arguments.
 */
package com.evvania.router.vhgtechnician;

public class VHGTechnicianRouterHelper {
    public static DefaultVHGBasicInfoActivityHelper getDefaultVHGBasicInfoActivityHelper() {
        return new DefaultVHGBasicInfoActivityHelper();
    }

    public static DefaultVHGCanBusActivityHelper getDefaultVHGCanBusActivityHelper() {
        return new DefaultVHGCanBusActivityHelper();
    }

    public static DefaultVHGCodeInfoActivityHelper getDefaultVHGCodeInfoActivityHelper() {
        return new DefaultVHGCodeInfoActivityHelper();
    }

    /**
     * The connect helper's key begins with app$ rather than detection$diagnosis$, yet the same
     * initializer registers it alongside the other seven.
     */
    public static DefaultVHGConnectActivityHelper getDefaultVHGConnectActivityHelper() {
        return new DefaultVHGConnectActivityHelper();
    }

    public static DefaultVHGDtcInfoActivityHelper getDefaultVHGDtcInfoActivityHelper() {
        return new DefaultVHGDtcInfoActivityHelper();
    }

    public static DefaultVHGDynamicTestActivityHelper getDefaultVHGDynamicTestActivityHelper() {
        return new DefaultVHGDynamicTestActivityHelper();
    }

    public static DefaultVHGIniInfoActivityHelper getDefaultVHGIniInfoActivityHelper() {
        return new DefaultVHGIniInfoActivityHelper();
    }

    public static DefaultVHGParameterTestActivityHelper getDefaultVHGParameterTestActivityHelper() {
        return new DefaultVHGParameterTestActivityHelper();
    }}

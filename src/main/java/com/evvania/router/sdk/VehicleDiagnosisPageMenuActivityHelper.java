/*
 * Launch helper for the route key detection$diagnosis$vehicle, which SdkRouterInitializer maps to
 * VehicleDiagnosisPageMenuActivity; it takes no arguments.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.ui.activities.VehicleDiagnosisPageMenuActivity
 */
public class VehicleDiagnosisPageMenuActivityHelper extends ActivityHelper {

    public VehicleDiagnosisPageMenuActivityHelper() {
        super("detection$diagnosis$vehicle");
    }

}

/*
 * Customizes the base OBD info controller by always enabling parameter content fetching; the
 * arbitration check simply defers to the parent.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoBaseControllerImpl;

public class TechnicianObdInfoBaseControllerImpl extends DefaultOBDInfoBaseControllerImpl {

    @Override
    protected boolean isObtainParamContent() {
        return true;
    }

    @Override
    protected void checkArbitrationState() throws Exception {
        super.checkArbitrationState();
    }
}

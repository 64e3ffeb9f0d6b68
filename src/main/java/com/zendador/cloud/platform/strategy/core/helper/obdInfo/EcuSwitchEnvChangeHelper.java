/*
 * Replaces the vehicle and ECU identity in the stored target info with the values from newEcuInfo,
 * then saves the result and returns it. If newEcuInfo is null, the stored object is returned
 * unchanged and nothing is saved.
 */
package com.zendador.cloud.platform.strategy.core.helper.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;

public class EcuSwitchEnvChangeHelper {

    public static DiagnoseEcuInfoCompat changeDiagnoseEcuInfoCompat(final DiagnoseEcuInfoCompat newEcuInfo) {
        // The result is built on the stored object, not on newEcuInfo, so any fields not copied
        // below keep their stored values.
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        if (newEcuInfo != null) {
            diagnoseEcuInfoCompat.setVehicleSeries(newEcuInfo.getVehicleSeries());
            diagnoseEcuInfoCompat.setVehicleModel(newEcuInfo.getVehicleModel());
            diagnoseEcuInfoCompat.setVehicleConfig(newEcuInfo.getVehicleConfig());
            diagnoseEcuInfoCompat.setAssemblyStyle(newEcuInfo.getAssemblyStyle());
            diagnoseEcuInfoCompat.setEcuName(newEcuInfo.getEcuName());
            diagnoseEcuInfoCompat.setEcuSeries(newEcuInfo.getEcuSeries());
            diagnoseEcuInfoCompat.setEcuModel(newEcuInfo.getEcuModel());
            diagnoseEcuInfoCompat.setProtocol(newEcuInfo.getProtocol());
            diagnoseEcuInfoCompat.setDtcStyle(newEcuInfo.getDtcStyle());
            diagnoseEcuInfoCompat.setEcuStyle(newEcuInfo.getEcuStyle());
            diagnoseEcuInfoCompat.setCylinderNumber(newEcuInfo.getCylinderNumber());
            // Saved only after all eleven fields are set, so the stored target info is updated in
            // one write.
            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfoCompat);
        }
        return diagnoseEcuInfoCompat;
    }

}

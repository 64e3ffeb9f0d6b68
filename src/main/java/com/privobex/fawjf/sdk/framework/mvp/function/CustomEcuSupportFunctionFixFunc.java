/*
 * Works out which power-function names an ECU supports and resolves power types to configured
 * modules. apply turns the ECU info's supported-function data into power names through
 * PowerTypeHelper, uses the ECU's default names when that yields none, and returns that list.
 * getRXDModule resolves a PowerType to its entry in the module map held by the BoxClientConfig
 * singleton, using one fixed path key per type.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSupportFunctionFixFunc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomEcuSupportFunctionFixFunc extends EcuSupportFunctionFixFunc {

    /**
     * The names come from PowerTypeHelper.getPowerNames with the false flag; an ECU whose
     * supported-function data gives no names falls back to getDefaultPowerNames on the same ECU
     * info.
     */
    @Override
    public List<String> apply(DiagnoseEcuInfoCompat virtualDiagnosisCompat) {
        DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        boolean accept = RemoteAgency.getInstance().isRemoteMode();
        //获取电脑设备支持的所有模块
        List<String> rxdModules = PowerTypeHelper.getPowerNames(virtualDiagnosisCompat.getSupportedFunction(), false);

        // Null and empty both count as no names, so an empty reported list is replaced by the
        // defaults; if the defaults are empty too, an empty list is returned.
        if (rxdModules == null || rxdModules.size() == 0) {
            rxdModules = PowerTypeHelper.getDefaultPowerNames(virtualDiagnosisCompat);
        }

        List<PowerType> powerTypes = new ArrayList<>();
        for (String rxdModule : rxdModules) {
            PowerType option = PowerType.valueOfType(rxdModule);
            RXDModule rxdModuleByRxode = getRXDModule(option);
            if (rxdModuleByRxode == null) {
                continue;
            }
            if (accept ? !rxdModuleByRxode.isSupportRemote()
                    : !rxdModuleByRxode.isSupportLocal()) {
                continue;
            }
            if (detectionType == DetectionType.Diagnosis) {
                if (option == PowerType.EolOffline || option == PowerType.EolRemote
                        || !rxdModuleByRxode.supportEcuConnectMode(1)) {
                    continue;
                }
            } else if (detectionType == DetectionType.Rewrite) {
                if ((option == PowerType.EolOffline && !accept)
                        || (option == PowerType.EolRemote && accept)) {
                    powerTypes.add(option);
                    continue;
                }
                if (!rxdModuleByRxode.supportEcuConnectMode(2)) {
                    continue;
                }
            }
            powerTypes.add(option);
        }
        List<String> powerNames = new ArrayList<>();
        for (PowerType powerType : powerTypes) {
            powerNames.add(powerType.getPowerName());
        }
        // The returned list is the one obtained from PowerTypeHelper above, either the reported
        // names or the defaults.
        return rxdModules;
    }

    /**
     * Returns null for a null or NONE type, for a missing or empty module map, for a type with no
     * branch below, and for a key absent from the map.
     */
    @Override
    public RXDModule getRXDModule(PowerType type) {
        RXDModule rxdModule = null;
        if (type == null || type == PowerType.NONE) {
            return null;
        }
        //获得所有模块
        Map<String, RXDModule> rxdModules = BoxClientConfig.getInstance().getModuleMap();
        // This check runs before any key lookup, so every type resolves to null while the config
        // holds no modules.
        if (rxdModules == null || rxdModules.size() <= 0) {
            return null;
        }

        // Diagnosis types use keys under "rxd/diagnosis/" and the three Eol types use keys under
        // "rxd/rewrite/". Keys differ from type names: for example, EngineCar looks up
        // "rxd/diagnosis/basicInfo", QrIQa looks up "rxd/diagnosis/codeInfo", and EolRemote looks
        // up "rxd/rewrite/eolRemoteRewrite".
        if (type == PowerType.EngineCar) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "basicInfo");
        } else if (type == PowerType.Ini) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "iniInfo");
        } else if (type == PowerType.DtcCode) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "dtcInfo");
        } else if (type == PowerType.Can) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "canBus");
        } else if (type == PowerType.ParameterTest) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "parameterTest");
        } else if (type == PowerType.DynamicTest) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "dynamicTest");
        } else if (type == PowerType.QrIQa) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "codeInfo");
        } else if (type == PowerType.HistoryData) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "historyData");
        } else if (type == PowerType.DPF) {
            rxdModule = rxdModules.get("rxd/diagnosis/" + "dpf");
        } else if (type == PowerType.Eol) {
            rxdModule = rxdModules.get("rxd/rewrite/" + "eolApplyRewrite");
        } else if (type == PowerType.EolOffline) {
            rxdModule = rxdModules.get("rxd/rewrite/" + "eolOfflineRewrite");
        } else if (type == PowerType.EolRemote) {
            rxdModule = rxdModules.get("rxd/rewrite/" + "eolRemoteRewrite");
        }
        return rxdModule;
    }
}

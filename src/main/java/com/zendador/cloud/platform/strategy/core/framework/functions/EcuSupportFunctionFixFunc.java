/*
 * Narrows the vehicle's default function names to those the current detection type and connection
 * mode allow, and returns the kept names in their original order. Each name becomes a PowerType,
 * and getRXDModule looks up that type's RXDModule in the client config's module map. A name is
 * dropped when it has no module or when its module does not support the current remote or local
 * mode. The remaining names then pass through rules for the detection type. The detection type and
 * remote flag are read once before the loop, so every name in one call is judged against the same
 * settings.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EcuSupportFunctionFixFunc implements Function<DiagnoseEcuInfoCompat, List<String>> {
    @Override
    public List<String> apply(DiagnoseEcuInfoCompat vehicleInfo) {
        // Read only once per call, so a settings change made while the loop runs does not affect
        // this result.
        DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        boolean isRemote = RemoteAgency.getInstance().isRemoteMode();
        List<String> defaultPowerNames = PowerTypeHelper.getDefaultPowerNames(vehicleInfo);
        List<PowerType> powerTypes = new ArrayList<>();
        for (String name : defaultPowerNames) {
            PowerType powerType = PowerType.valueOfType(name);
            RXDModule rxdModule = getRXDModule(powerType);
            // A null module covers several cases: an unknown or NONE type, an empty or missing
            // module map, a type with no mapped key, or a key absent from the map.
            if (rxdModule == null) {
                continue;
            }
            // In remote mode a module must allow remote use; in local mode the next check requires
            // local support instead.
            if (isRemote && !rxdModule.isSupportRemote()) {
                continue;
            }
            if (!isRemote && !rxdModule.isSupportLocal()) {
                continue;
            }

            // In Diagnosis mode the offline and remote EOL types are never kept, and any other
            // type is kept only if its module supports connect mode 1.
            if (detectionType == DetectionType.Diagnosis) {
                if (powerType != PowerType.EolOffline && powerType != PowerType.EolRemote) {
                    boolean supportEcuConnectMode = rxdModule.supportEcuConnectMode(1);
                    if (supportEcuConnectMode) {
                        powerTypes.add(powerType);
                    }
                }
            } else if (detectionType == DetectionType.Rewrite) {
                // In Rewrite mode, EolOffline is kept locally and EolRemote is kept remotely
                // without a connect-mode check. Any other combination needs connect mode 2; for
                // example, EolOffline in remote mode reaches the mode-2 check.
                if (powerType == PowerType.EolOffline && !isRemote) {
                    powerTypes.add(powerType);
                } else if (powerType == PowerType.EolRemote && isRemote) {
                    powerTypes.add(powerType);
                } else {
                    boolean supportEcuConnectMode = rxdModule.supportEcuConnectMode(2);
                    if (supportEcuConnectMode) {
                        powerTypes.add(powerType);
                    }
                }
            } else {
                // Any other detection type, including null, keeps every type that passed the mode
                // checks.
                powerTypes.add(powerType);
            }
        }

        // Output names come from getPowerName on the resolved type, not from the input strings.
        List<String> powerNames = new ArrayList<String>();
        for (PowerType type : powerTypes) {
            powerNames.add(type.getPowerName());
        }
        return powerNames;
    }

    /**
     * Maps each PowerType to a fixed module-map key and returns the module stored under that key,
     * or null when the type is null or NONE, the map is null or empty, or the type has no key
     * here.
     */
    public RXDModule getRXDModule(PowerType powerType) {
        RXDModule rxdModule = null;
        if (powerType == null) {
            return rxdModule;
        } else if (powerType == PowerType.NONE) {
            return rxdModule;
        }

        Map<String, RXDModule> powerModuleMap = BoxClientConfig.getInstance().getModuleMap();
        if (powerModuleMap == null || powerModuleMap.size() <= 0) {
            return rxdModule;
        }

        if (powerType == PowerType.EngineCar) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/basicInfo");
        } else if (powerType == PowerType.Ini) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/iniInfo");
        } else if (powerType == PowerType.DtcCode) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/dtcInfo");
        } else if (powerType == PowerType.Can) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/canBus");
        } else if (powerType == PowerType.ParameterTest) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/parameterTest");
        } else if (powerType == PowerType.DynamicTest) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/dynamicTest");
        } else if (powerType == PowerType.QrIQa) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/codeInfo");
        } else if (powerType == PowerType.HistoryData) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/historyData");
        } else if (powerType == PowerType.DPF) {
            rxdModule = powerModuleMap.get("rxd/diagnosis/dpf");
        } else if (powerType == PowerType.Eol) {
            // Plain Eol uses the apply-rewrite module, separate from the offline and remote
            // rewrite modules below.
            rxdModule = powerModuleMap.get("rxd/rewrite/eolApplyRewrite");
        } else if (powerType == PowerType.EolOffline) {
            rxdModule = powerModuleMap.get("rxd/rewrite/eolOfflineRewrite");
        } else if (powerType == PowerType.EolRemote) {
            rxdModule = powerModuleMap.get("rxd/rewrite/eolRemoteRewrite");
        }

        return rxdModule;
    }
}

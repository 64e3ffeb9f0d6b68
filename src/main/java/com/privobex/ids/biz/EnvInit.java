/*
 * Copies the client config into the shared BoxClientConfig instance. It reads settings from the
 * EnvConfig, the supplier type, the module map and the project extension config held by RXDClient,
 * and pushes them through one chain of setters. The client config, its EnvConfig and its
 * ModuleConfig must all be set before init runs, because each is dereferenced without a null
 * check. The project extension config is passed on as-is, null included.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.configuration.BoxConnectType;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.SupplierType;

import java.util.LinkedHashSet;
import java.util.Set;

public class EnvInit implements Initializer {
    @Override
    public void init(Context context) {
        RXDClientConfig clientConfig = RXDClient.getInstance().getClientConfig();
        EnvConfig envConfig = clientConfig.getEnvConfig();
        ProjectExtensionConfig projectExtensionConfig = clientConfig.getProjectExtensionConfig();
        // LinkedHashSet keeps the first-seen order of the configured types and drops repeats, so a
        // list of [X, Y, X] yields two entries.
        Set<Integer> carBoxType = new LinkedHashSet<>();
        for (BoxConnectType type : envConfig.getCarBoxTypes()) {
            // The ordinal depends on the order in which the BoxConnectType constants are declared.
            // Reordering or inserting constants there changes the integers passed on: with X
            // declared first and Y second, [X, Y] becomes {0, 1}.
            carBoxType.add(type.ordinal());
        }
        // The function mode is Assembly only when the supplier type is ASSEMBLY; any other value,
        // null included, selects Vehicle. Every other setter passes a value straight through from
        // EnvConfig or ModuleConfig without any check.
        BoxClientConfig.getInstance()
            .setAppContext(context)
            .setEnabledSecurityRole(envConfig.isSecurityRole())
            .setClientFunctionMode(clientConfig.getSupplierType() == SupplierType.ASSEMBLY ? ClientFunctionMode.Assembly : ClientFunctionMode.Vehicle)
            .setDisconnectHasLoginAgain(envConfig.isDisconnectHasLoginAgain())
            .setWorkCondition(envConfig.isWorkCondition())
            .setCarBoxTypes(carBoxType)
            .setModuleMap(clientConfig.getModuleConfig().getModuleMap())
            .setRouterMap(envConfig.getRouterMap())
            .setMatchList(envConfig.getVehicleAssemblyMatchList())
            .setEcuInfoFilterClassList(envConfig.getEcuInfoFilterClassList())
            .setRouterScheme(envConfig.getRouterScheme())
            .setRouterHttpHost(envConfig.getRouterHttpHost())
            .setWifiNameRules(envConfig.getWifiNameRules())
            .setBluetoothNameRules(envConfig.getBluetoothNameRules())
            .setHasCanResistances(envConfig.getHasCanResistances())
            .setEolFileDefaultRule(envConfig.getEolFileDefaultRule())
            .setEolFileRules(envConfig.getEolFileRules())
            .setMultiLanguage(envConfig.getMultiLanguage())
            .setAutoReloadCarBox(envConfig.isAutoReloadCarBox())
            .setHasArbitrationOperation(envConfig.hasArbitrationOperation())
            .setParameterTestChartTips(envConfig.parameterTestChartTips())
            .setHasIniInfoWriteOperation(envConfig.hasIniInfoWriteOperation())
            .setHasIniInfoImportOperation(envConfig.hasIniInfoImportOperation())
            .setHasIniInfoExportOperation(envConfig.hasIniInfoExportOperation())
            .setHasCodeInfoWriteOperation(envConfig.hasCodeInfoWriteOperation())
            .setHasCodeInfoImportOperation(envConfig.hasCodeInfoImportOperation())
            .setHasCodeInfoExportOperation(envConfig.hasCodeInfoExportOperation())
            .setParameterTestItemMaxNum(envConfig.parameterTestItemMaxNum())
            .setParameterTestCurveMaxNum(envConfig.parameterTestCurveMaxNum())
            .setParameterTestCanSelectAll(envConfig.parameterTestCanSelectAll())
            .setParameterTestCanCancelAll(envConfig.parameterTestCanCancelAll())
            .setHasCanBusMultipleOperation(envConfig.hasCanBusMultipleOperation())
            .setEcuDetectionTypeFilter(envConfig.ecuDetectionTypeFilter())
            .setEcuProtocolDetectionTypeFilter(envConfig.ecuProtocolDetectionTypeFilter())
            .setHasCanBusFourWays(envConfig.hasCanBusFourWays())
            .setSoftwareProvider(envConfig.softwareProvider())
            .setServiceWebsite(envConfig.serviceWebsite())
            .setServiceContact(envConfig.serviceContact())
            .setCustomerName(envConfig.customerName())
            .setProjectExtensionConfig(projectExtensionConfig);
    }
}

/*
 * Holds the client's configuration in one lazily created, process-wide instance: client type and
 * function mode, the remote client wrapper, router scheme, host and map, pairing rules, module and
 * match lists, feature flags and support texts. Setup code chains the setters, since each returns
 * the same instance, and the rest of the program reads the values through the getters. The
 * VehicleAssemblyMatch list backs lookups in both directions between an int key and a display
 * name. The display name comes from a string resource read through the stored application context.
 * Only instance creation is locked; the setters and getters take no lock.
 */
package com.zendador.cloud.platform.strategy.core;

import android.content.Context;
import android.content.res.Resources;

import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final with a private constructor, so getInstance is the only source of an instance.
 */
public final class BoxClientConfig {

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile BoxClientConfig instance;

    /**
     * Raw context kept as given. getAppContext wraps it on each call, while matchNameById reads
     * strings from it unwrapped. It must be set before matchNameById meets a matching key, since a
     * null context there throws NullPointerException, which its catch does not cover.
     */
    private Context appContext;

    /**
     * Defaults hold until the setters change them: Technician and Vehicle here, no wrapper,
     * security role on, and the two connection flags off.
     */
    private ClientType clientType = ClientType.Technician;
    private ClientFunctionMode clientFunctionMode = ClientFunctionMode.Vehicle;
    private BaseRemoteClientWrapper remoteClientWrapper = null;
    private boolean enabledSecurityRole = true;
    private boolean disconnectHasLoginAgain = false;
    private boolean workCondition = false;
    /**
     * The setters replace these references outright, null included. The getters return the live
     * collections, so a caller that adds to or removes from them changes the shared configuration.
     */
    private Set<Integer> carBoxTypes = new HashSet<>();
    private Map<String, RXDModule> moduleMap = new HashMap<>();
    private Map<String, String> routerMap = new HashMap<>();
    private List<VehicleAssemblyMatch> matchList = new ArrayList<>();
    private List<String> ecuInfoFilterClassList = new ArrayList<>();
    /**
     * Empty scheme by default, while routerHttpHost stays null until set.
     */
    private String routerScheme = "";
    private String routerHttpHost;
    /**
     * Null until set, and the getters return the array itself rather than a copy.
     */
    private ICarBoxPairingRule[] wifiNameRules;
    private ICarBoxPairingRule[] bluetoothNameRules;
    /**
     * The boxed flags from here on stay null until set, except the two ECU filter flags, which the
     * constructor sets to false. A caller unboxing a null one into a boolean gets a
     * NullPointerException.
     */
    private Boolean hasCanResistances;
    private String eolFileDefaultRule;
    private String eolFileRules;
    private Boolean isMultiLanguage;
    private Boolean isAutoReloadCarBox;
    private Boolean parameterTestChartTips;
    private Boolean hasArbitrationOperation;// 仲裁操作
    private Boolean hasIniInfoWriteOperation;// INI信息写入操作
    private Boolean hasIniInfoImportOperation;// INI信息导入操作
    private Boolean hasIniInfoExportOperation;// INI信息导出操作
    private Boolean hasCodeInfoWriteOperation;// 编码信息写入操作
    private Boolean hasCodeInfoImportOperation;// 编码信息导入操作
    private Boolean hasCodeInfoExportOperation;// 编码信息导出操作
    private Boolean parameterTestCanSelectAll;//参数测试全选
    private Boolean parameterTestCanCancelAll;//参数测试取消全选
    /**
     * Limits stay null until set; no range is checked on the way in.
     */
    private Integer parameterTestItemMaxNum;//参数测试最大获取数
    private Integer parameterTestCurveMaxNum;//参数测试折线图最大同时显示数
    private Boolean ecuDetectionTypeFilter;//ecu侦测类型过滤设置
    private Boolean ecuProtocolDetectionTypeFilter;//ecu侦测协议过滤设置
    private Boolean hasCanBusMultipleOperation;//从de端车辆CANBUS总线配置和测试中是否更复杂多路操作
    private Boolean hasCanBusFourWays;//从de端车辆CANBUS是否只是显示四路数据
    private String softwareProvider;// 软件提供
    private String serviceWebsite;// 售后网站
    private String customerName;// 客户名称
    private String serviceContact;// 售后联系方式
    /**
     * When null, getProjectExtensionConfig builds a default one instead.
     */
    private ProjectExtensionConfig projectExtensionConfig;// 扩展模块配置


    /**
     * Repeats the field initializers; the only new effect is defaulting the two ECU filter flags
     * to false.
     */
    private BoxClientConfig () {
        disconnectHasLoginAgain = false;
        workCondition = false;
        carBoxTypes = new HashSet<>();
        moduleMap = new HashMap<>();
        routerMap = new HashMap<>();
        matchList = new ArrayList<>();
        ecuInfoFilterClassList = new ArrayList<>();
        routerScheme = "";
        ecuDetectionTypeFilter = false;
        ecuProtocolDetectionTypeFilter = false;
    }


    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static BoxClientConfig getInstance() {
        if (instance==null) synchronized (BoxClientConfig.class){
            if (instance==null)
                instance = new BoxClientConfig();
        }
        return instance;
    }



    /**
     * Wraps the stored context through LanguageManager on every call, so resources read from the
     * result follow that language setting, while the stored context itself is left unchanged.
     */
    public Context getAppContext() {
        return LanguageManager.attachBaseContext(appContext);
    }

    /**
     * Returns this so setup can chain, e.g. getInstance().setAppContext(ctx).setClientType(type).
     */
    public BoxClientConfig setAppContext(Context appContext) {
        this.appContext = appContext;
        return this;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public BoxClientConfig setClientType(ClientType clientType) {
        this.clientType = clientType;
        return this;
    }

    public ClientFunctionMode getClientFunctionMode() {
        return clientFunctionMode;
    }

    public BoxClientConfig setClientFunctionMode(ClientFunctionMode clientFunctionMode) {
        this.clientFunctionMode = clientFunctionMode;
        return this;
    }

    public BaseRemoteClientWrapper getRemoteClientWrapper() {
        return remoteClientWrapper;
    }
    public BoxClientConfig setRemoteClientWrapper(BaseRemoteClientWrapper remoteClientWrapper) {
        this.remoteClientWrapper = remoteClientWrapper;
        return this;
    }

    public boolean isEnabledSecurityRole() {
        return enabledSecurityRole;
    }

    public BoxClientConfig setEnabledSecurityRole(boolean enabledSecurityRole) {
        this.enabledSecurityRole = enabledSecurityRole;
        return this;
    }

    public boolean isDisconnectHasLoginAgain() {
        return disconnectHasLoginAgain;
    }

    public BoxClientConfig setDisconnectHasLoginAgain(boolean disconnectHasLoginAgain) {
        this.disconnectHasLoginAgain = disconnectHasLoginAgain;
        return this;
    }

    public boolean isWorkCondition() {
        return workCondition;
    }

    public BoxClientConfig setWorkCondition(boolean workCondition) {
        this.workCondition = workCondition;
        return this;
    }

    public Set<Integer> getCarBoxTypes() {
        return carBoxTypes;
    }

    public BoxClientConfig setCarBoxTypes(Set<Integer> carBoxTypes) {
        this.carBoxTypes = carBoxTypes;
        return this;
    }

    public Map<String, RXDModule> getModuleMap() {
        return moduleMap;
    }
    public BoxClientConfig setModuleMap(Map<String, RXDModule> moduleMap) {
        this.moduleMap = moduleMap;
        return this;
    }

    public Map<String, String> getRouterMap() {
        return routerMap;
    }
    /**
     * Returns null for a key with no entry.
     */
    public String getValueByRouterMap(String key){ return routerMap.get(key); }
    public BoxClientConfig setRouterMap(Map<String, String> routerMap) {
        this.routerMap = routerMap;
        return this;
    }

    public List<VehicleAssemblyMatch> getMatchList() {
        return matchList;
    }

    public BoxClientConfig setMatchList(List<VehicleAssemblyMatch> matchList) {
        this.matchList = matchList;
        return this;
    }

    public BoxClientConfig setEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
        this.ecuInfoFilterClassList = ecuInfoFilterClassList;
        return this;
    }

    public List<String> getEcuInfoFilterClassList() {
        return ecuInfoFilterClassList;
    }

    /**
     * The first entry with the given key decides the answer. An unknown id yields true, so an id
     * outside the list counts as having a vehicle DTC. With keys 3 and 5, id 7 returns true.
     */
    public boolean matchHasVehicleDtcById(int id) {
        for (VehicleAssemblyMatch match : matchList) {
            if (match.getKey() == id) {
                return match.hasVehicleDtc();
            }
        }
        return true;
    }

    /**
     * Reports only whether some entry has the key; it returns a boolean, not an entry.
     */
    public boolean getMatchById(int id) {
        for (VehicleAssemblyMatch match : matchList) {
            if (match.getKey() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the argument's runtime type. A String holding a decimal int goes to the int
     * lookup, so "12" yields the name for key 12, or "12" if there is none. Text that fails to
     * parse, such as "abc", comes back unchanged. An Integer is unboxed into the int lookup, null
     * gives "", and any other object gives its String.valueOf text.
     */
    public String matchNameById(Object id) {
        if( id instanceof String ){
            String name = (String) id;
            int parsedId;
            try {
                parsedId = Integer.parseInt(name);
            } catch(Exception e){
                return name;
            }
            // Parsing succeeded, so the text is treated as a key.
            return matchNameById(parsedId);
        } else if (id instanceof Integer) {
            return matchNameById(((Integer) id).intValue());
        } else {
            if (id==null)
                return "";
            else
                return String.valueOf(id);
        }
    }


    /**
     * Takes the first entry whose key equals id and reads its string resource. A missing resource
     * falls back to the entry's default value. With no matching key, the number itself comes back
     * as text, so 42 gives "42".
     */
    public String matchNameById(int id) {
        for (VehicleAssemblyMatch match : matchList) {
            if (match.getKey() == id) {
                String name;
                try {
                    name = appContext.getString(match.getValueResId());
                } catch (Resources.NotFoundException e) {
                    name = match.getDefaultValue();
                }
                return name;
            }
        }
        return id + "";
    }

    /**
     * Compares against each entry's default value only, not the resource string matchNameById may
     * return, so a localized name matches only when it equals that default. Returns -1 when no
     * entry matches.
     */
    public int matchIdByName(String name) {
        for (VehicleAssemblyMatch match : matchList) {
            if (match.getDefaultValue().equals(name)) {
                return match.getKey();
            }
        }
        return -1;
    }

    public String getRouterScheme() {
        return routerScheme;
    }

    public BoxClientConfig setRouterScheme(String routerScheme) {
        this.routerScheme = routerScheme;
        return this;
    }

    public String getRouterHttpHost() {
        return routerHttpHost;
    }

    public BoxClientConfig setRouterHttpHost(String routerHttpHost) {
        this.routerHttpHost = routerHttpHost;
        return this;
    }

    public ICarBoxPairingRule[] getWifiNameRules() {
        return wifiNameRules;
    }

    public BoxClientConfig setWifiNameRules(ICarBoxPairingRule[] wifiNameRules) {
        this.wifiNameRules = wifiNameRules;
        return this;
    }

    public ICarBoxPairingRule[] getBluetoothNameRules() {
        return bluetoothNameRules;
    }

    public BoxClientConfig setBluetoothNameRules(ICarBoxPairingRule[] bluetoothNameRules) {
        this.bluetoothNameRules = bluetoothNameRules;
        return this;
    }

    public Boolean getHasCanResistances() {
        return hasCanResistances;
    }

    public BoxClientConfig setHasCanResistances(Boolean hasCanResistances) {
        this.hasCanResistances = hasCanResistances;
        return this;
    }

    public String getEolFileDefaultRule() {
        return eolFileDefaultRule;
    }

    public BoxClientConfig setEolFileDefaultRule(String eolFileDefaultRule) {
        this.eolFileDefaultRule = eolFileDefaultRule;
        return this;
    }

    public String getEolFileRules() {
        return eolFileRules;
    }

    public BoxClientConfig setEolFileRules(String eolFileRules) {
        this.eolFileRules = eolFileRules;
        return this;
    }

    /**
     * Boxed result, null until setMultiLanguage is called.
     */
    public Boolean getMultiLanguage() {
        return isMultiLanguage;
    }

    public BoxClientConfig setMultiLanguage(Boolean multiLanguage) {
        isMultiLanguage = multiLanguage;
        return this;
    }

    /**
     * Returns the boxed flag, which may be null, despite the is-prefix.
     */
    public Boolean isAutoReloadCarBox() {
        return isAutoReloadCarBox;
    }

    public BoxClientConfig setAutoReloadCarBox(Boolean autoReloadCarBox) {
        isAutoReloadCarBox = autoReloadCarBox;
        return this;
    }

    public BoxClientConfig setParameterTestChartTips(Boolean parameterTestChartTips) {
        this.parameterTestChartTips = parameterTestChartTips;
        return this;
    }

    /**
     * Getters from here on drop the get-prefix. Each returns the stored wrapper or String as is,
     * null when never set.
     */
    public Boolean parameterTestChartTips() {
        return parameterTestChartTips;
    }

    public Boolean hasArbitrationOperation() {
        return hasArbitrationOperation;
    }

    public Boolean hasIniInfoWriteOperation() {
        return hasIniInfoWriteOperation;
    }

    public Boolean hasIniInfoImportOperation() {
        return hasIniInfoImportOperation;
    }

    public Boolean hasIniInfoExportOperation() {
        return hasIniInfoExportOperation;
    }

    public Boolean hasCodeInfoWriteOperation() {
        return hasCodeInfoWriteOperation;
    }

    public Boolean hasCodeInfoImportOperation() {
        return hasCodeInfoImportOperation;
    }

    public Boolean hasCodeInfoExportOperation() {
        return hasCodeInfoExportOperation;
    }

    public Boolean parameterTestCanSelectAll() {
        return parameterTestCanSelectAll;
    }

    public Boolean parameterTestCanCancelAll() {
        return parameterTestCanCancelAll;
    }

    public Integer parameterTestItemMaxNum() {
        return parameterTestItemMaxNum;
    }

    public Integer parameterTestCurveMaxNum() {
        return parameterTestCurveMaxNum;
    }

    public Boolean ecuDetectionTypeFilter() {
        return ecuDetectionTypeFilter;
    }

    public Boolean ecuProtocolDetectionTypeFilter() {
        return ecuProtocolDetectionTypeFilter;
    }

    public Boolean hasCanBusMultipleOperation() {
        return hasCanBusMultipleOperation;
    }

    public Boolean hasCanBusFourWays() {
        return hasCanBusFourWays;
    }

    public String softwareProvider(){ return softwareProvider; }

    public String serviceWebsite() { return serviceWebsite; }

    public String serviceContact() { return serviceContact; }

    public String customerName() { return customerName; }

    /**
     * With no stored config, builds a new ProjectExtensionConfig on each call, whose progress-bar
     * flag is copied from a default builder's result. The fallback is never stored, so changes
     * made to it are lost and two calls return different objects.
     */
    public ProjectExtensionConfig getProjectExtensionConfig() {
        return projectExtensionConfig!=null? projectExtensionConfig : new ProjectExtensionConfig.Builder().setWebViewProgressBar(new ProjectExtensionConfig.Builder().create().isWebViewProgressBar()).create();
    }

    public BoxClientConfig setHasArbitrationOperation(Boolean hasArbitrationOperation) {
        this.hasArbitrationOperation = hasArbitrationOperation;
        return this;
    }

    public BoxClientConfig setHasIniInfoWriteOperation(Boolean hasIniInfoWriteOperation) {
        this.hasIniInfoWriteOperation = hasIniInfoWriteOperation;
        return this;
    }

    public BoxClientConfig setHasIniInfoImportOperation(Boolean hasIniInfoImportOperation) {
        this.hasIniInfoImportOperation = hasIniInfoImportOperation;
        return this;
    }

    public BoxClientConfig setHasIniInfoExportOperation(Boolean hasIniInfoExportOperation) {
        this.hasIniInfoExportOperation = hasIniInfoExportOperation;
        return this;
    }

    public BoxClientConfig setHasCodeInfoWriteOperation(Boolean hasCodeInfoWriteOperation) {
        this.hasCodeInfoWriteOperation = hasCodeInfoWriteOperation;
        return this;
    }

    public BoxClientConfig setHasCodeInfoImportOperation(Boolean hasCodeInfoImportOperation) {
        this.hasCodeInfoImportOperation = hasCodeInfoImportOperation;
        return this;
    }

    public BoxClientConfig setHasCodeInfoExportOperation(Boolean hasCodeInfoExportOperation) {
        this.hasCodeInfoExportOperation = hasCodeInfoExportOperation;
        return this;
    }

    public BoxClientConfig setParameterTestCanSelectAll(Boolean parameterTestCanSelectAll) {
        this.parameterTestCanSelectAll = parameterTestCanSelectAll;
        return this;
    }

    public BoxClientConfig setParameterTestCanCancelAll(Boolean parameterTestCanCancelAll) {
        this.parameterTestCanCancelAll = parameterTestCanCancelAll;
        return this;
    }

    public BoxClientConfig setParameterTestItemMaxNum(Integer parameterTestItemMaxNum) {
        this.parameterTestItemMaxNum = parameterTestItemMaxNum;
        return this;
    }

    public BoxClientConfig setParameterTestCurveMaxNum(Integer parameterTestCurveMaxNum) {
        this.parameterTestCurveMaxNum = parameterTestCurveMaxNum;
        return this;
    }

    public BoxClientConfig setEcuDetectionTypeFilter(Boolean ecuDetectionTypeFilter) {
        this.ecuDetectionTypeFilter = ecuDetectionTypeFilter;
        return this;
    }

    public BoxClientConfig setEcuProtocolDetectionTypeFilter(Boolean ecuProtocolDetectionTypeFilter) {
        this.ecuProtocolDetectionTypeFilter = ecuProtocolDetectionTypeFilter;
        return this;
    }

    public BoxClientConfig setHasCanBusMultipleOperation(Boolean hasCanBusMultipleOperation) {
        this.hasCanBusMultipleOperation = hasCanBusMultipleOperation;
        return this;
    }

    public BoxClientConfig setHasCanBusFourWays(Boolean hasCanBusFourWays) {
        this.hasCanBusFourWays = hasCanBusFourWays;
        return this;
    }

    public BoxClientConfig setSoftwareProvider(String softwareProvider) {
        this.softwareProvider = softwareProvider;
        return this;
    }

    public BoxClientConfig setServiceWebsite(String serviceWebsite) {
        this.serviceWebsite = serviceWebsite;
        return this;
    }

    public BoxClientConfig setServiceContact(String serviceContact) {
        this.serviceContact = serviceContact;
        return this;
    }

    public BoxClientConfig setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    /**
     * Passing null brings back the built fallback in getProjectExtensionConfig.
     */
    public BoxClientConfig setProjectExtensionConfig(ProjectExtensionConfig projectExtensionConfig) {
        this.projectExtensionConfig = projectExtensionConfig;
        return this;
    }
}

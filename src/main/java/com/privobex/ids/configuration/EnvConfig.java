/*
 * Holds application settings: debug and log switches, the connection types and pairing rules
 * allowed for a box, a route-to-module map, a vehicle assembly list, a list of class names for
 * filtering, end-of-line file rules, and the flags and limits for the ini, code, parameter test
 * and CAN bus features. An EnvConfig is made only through the nested Builder. The Builder writes
 * straight into a private instance that starts with the constructor defaults, and create hands
 * back that same instance. DEFAULT is one such instance, built when the class loads. A Builder
 * started from an existing config copies it, so the copy can be changed without touching the
 * source's router map or lists, while getters hand out the stored objects themselves.
 */
package com.privobex.ids.configuration;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;
import com.zendador.cloud.platform.strategy.sdk.R;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultBluetoothPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultWifiPairingRuleImpl;
import com.privobex.ids.assembly.RXDVehicleAssemblyMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配置项Configuration
 *
 */
public class EnvConfig {

    /**
     * Built once, when the class loads, by chaining Builder calls onto the constructor defaults.
     * Many flags here repeat the constructor's own values, so changing a default in the
     * constructor does not change DEFAULT for those flags. disconnectHasLoginAgain, workCondition
     * and dataDir are never set here and so follow the constructor. The car box set holds every
     * BoxConnectType in declaration order, so supportCarBoxType answers true for each one. As a
     * shared static whose getters return live collections, anything a caller puts into its map or
     * lists is seen by every other user of DEFAULT.
     */
    public final static EnvConfig DEFAULT =
            new Builder()
                    .setDebug(false)
                    .setCarBoxTypes(new LinkedHashSet<>(Arrays.asList(BoxConnectType.values())))
                    .addRouterMatch("detection$diagnosis$basic_info", "基本信息")
                    .addRouterMatch("detection$diagnosis$ini_info", "整车信息")
                    .addRouterMatch("detection$diagnosis$dtc_info", "故障码")
                    .addRouterMatch("detection$diagnosis$parameter_test", "参数监测")
                    .addRouterMatch("detection$diagnosis$dynamic_test", "动态测试")
                    .addRouterMatch("detection$diagnosis$can_bus", "CAN总线")
                    .addRouterMatch("detection$diagnosis$code_info", "QR/IQA信息")
                    .addVehicleAssemblyMatchList(Arrays.<VehicleAssemblyMatch>asList(
                            new RXDVehicleAssemblyMatch(1,
                                    "发动机",
                                    R.string.strategy_config_vehicle_assembly_ecm, true),
                            new RXDVehicleAssemblyMatch(2,
                                    "后处理",
                                    R.string.strategy_config_vehicle_assembly_scr, true),
                            new RXDVehicleAssemblyMatch(3,
                                    "制动系统",
                                    R.string.strategy_config_vehicle_assembly_abs, true),
                            new RXDVehicleAssemblyMatch(4,
                                    "行车记录仪",
                                    R.string.strategy_config_vehicle_assembly_drm, true),
                            new RXDVehicleAssemblyMatch(5,
                                    "胎压监测仪",
                                    R.string.strategy_config_vehicle_assembly_tpms, true),
                            new RXDVehicleAssemblyMatch(11,
                                    "变速箱",
                                    R.string.strategy_config_vehicle_assembly_amt, true),
                            new RXDVehicleAssemblyMatch(12,
                                    "缓速器",
                                    R.string.strategy_config_vehicle_assembly_retarder, true),
                            new RXDVehicleAssemblyMatch(13,
                                    "车身电器",
                                    R.string.strategy_config_vehicle_assembly_electric, true)
                            )
                    )
                    .addEcuInfoFilterClassList(new ArrayList<String>() {{
                        // addEcuInfoFilterClassList copies these names into the config's own list
                        // with addAll, in this order, so the anonymous list built here is not
                        // kept.
                        add("DefaultTechnicianDetectionMenuActivity");
                        add("DefaultVehicleDiagnosisPageMenuActivity");
                        add("DefaultDetectionMenuActivity");
                        add("DefaultTechnicianDetectionMenuActivity");
                        add("DefaultOBDInfoActivity");
                        add("DefaultAuxDiagnosisActivity");
                        add("DefaultIntelligentDetectionMenuActivity");
                    }})
                    .setWifiNameRules(new ICarBoxPairingRule[]{new DefaultWifiPairingRuleImpl()})
                    .setBluetoothNameRules(new ICarBoxPairingRule[]{new DefaultBluetoothPairingRuleImpl()})
                    .setLogTag("ZendaDor")
                    .setSecurityRole(true)
                    .setRouterScheme("ZendaDor")
                    .setRouterHttpHost("http://app.vendor.example")
                    .setHasCanResistances(true)
                    .setEolFileDefaultRule("ZIP")
                    .setEolFileRules("HEX,ECU,EOL,S19")
                    .setMultiLanguage(true)
                    .setAutoReloadCarBox(false)
                    .setHasArbitrationOperation(false)
                    .setHasIniInfoWriteOperation(true)
                    .setHasIniInfoImportOperation(true)
                    .setHasIniInfoExportOperation(true)
                    .setHasCodeInfoWriteOperation(true)
                    .setHasCodeInfoImportOperation(true)
                    .setHasCodeInfoExportOperation(true)
                    .setParameterTestCanCancelAll(false)
                    .setParameterTestCanSelectAll(false)
                    .setParameterTestChartTips(false)
                    .setEcuDetectionTypeFilter(false)
                    .setEcuProtocolDetectionTypeFilter(false)
                    .setParameterTestItemMaxNum(20)
                    .setParameterTestCurveMaxNum(4)
                    .setHasCanBusMultipleOperation(true)
                    .setHasCanBusFourWays(true)
                    .setSoftwareProvider("示例软件公司")
                    .setServiceWebsite("http://www.vendor.example")
                    .setServiceContact("")
                    .setCustomerName("云平台")
                    .create()
            ;

    /**
     * Only the Builder writes these fields, by reaching into its private instance; the class
     * itself offers no setter except setEcuInfoFilterClassList.
     */
    private boolean debug;
    private String logTag;
    private boolean securityRole;
    private boolean disconnectHasLoginAgain;
    private boolean workCondition;
    private String dataDir;

    /**
     * The list is held in insertion order, and its getter returns the list itself, so a caller
     * that adds to it changes the config.
     */
    private List<String> ecuInfoFilterClassList;
    /**
     * Keys are route strings whose parts are joined by '$'. A HashMap keeps no iteration order, so
     * code that walks it must not expect the order in which the routes were added.
     */
    private Map<String, String> routerMap;
    private List<VehicleAssemblyMatch> vehicleAssemblyMatchList;
    /**
     * Both arrays are stored and returned by reference. Each holds an empty array until a setter
     * supplies one, so looping over them needs no null check unless null was passed in.
     */
    private ICarBoxPairingRule[] wifiNameRules;
    private ICarBoxPairingRule[] bluetoothNameRules;
    /**
     * By default a LinkedHashSet, which keeps insertion order and drops duplicates; setCarBoxTypes
     * can replace it with any Set, and then order and behaviour follow that set.
     */
    private Set<BoxConnectType> carBoxTypes;
    private String routerScheme;
    private String routerHttpHost;
    private Boolean hasCanResistances;
    /**
     * Held apart from eolFileRules; DEFAULT sets it to ZIP and the list to HEX, ECU, EOL and S19.
     */
    private String eolFileDefaultRule;
    /**
     * One comma-separated string; nothing here splits or checks it, so its format is set by
     * whatever reads getEolFileRules.
     */
    private String eolFileRules;

    /**
     * These are wrapper types, so a Builder setter given null stores null, and unboxing that value
     * at a call site, as in an if test, throws NullPointerException.
     */
    private Boolean isMultiLanguage;
    private Boolean isAutoReloadCarBox;
    private Boolean hasArbitrationOperation;
    private Boolean hasIniInfoWriteOperation;
    private Boolean hasIniInfoImportOperation;
    private Boolean hasIniInfoExportOperation;
    private Boolean hasCodeInfoWriteOperation;
    private Boolean hasCodeInfoImportOperation;
    private Boolean hasCodeInfoExportOperation;
    private Boolean parameterTestCanSelectAll;
    private Boolean parameterTestCanCancelAll;
    private Boolean parameterTestChartTips;
    private Boolean ecuDetectionTypeFilter;
    private Boolean ecuProtocolDetectionTypeFilter;
    /**
     * No range check is made. Zero, negative numbers or null are accepted, and both the
     * constructor and DEFAULT use 20 items and 4 curves.
     */
    private Integer parameterTestItemMaxNum;
    private Integer parameterTestCurveMaxNum;
    private Boolean hasCanBusMultipleOperation;
    private Boolean hasCanBusFourWays;

    private String softwareProvider;//软件提供者
    private String serviceWebsite;//售后网址
    private String serviceContact;//售后电话
    private String customerName;//客户名称

    /**
     * Private, so instances come only from Builder. Every collection starts empty and mutable,
     * which the add methods depend on, since addRouterMatch, addVehicleAssemblyMatch and
     * addEcuInfoFilterClass would throw NullPointerException on a null field. Strings start empty
     * rather than null.
     */
    private EnvConfig() {
        debug = false;
        logTag = "";
        securityRole = false;
        disconnectHasLoginAgain = false;
        workCondition = false;
        dataDir = "";

        wifiNameRules = new ICarBoxPairingRule[0];
        bluetoothNameRules = new ICarBoxPairingRule[0];
        carBoxTypes = new LinkedHashSet<>();
        routerMap = new HashMap<>();
        vehicleAssemblyMatchList = new ArrayList<>();
        ecuInfoFilterClassList = new ArrayList<>();
        routerScheme = "";
        routerHttpHost = "";
        hasCanResistances = true;
        eolFileDefaultRule = "";
        eolFileRules = "";

        isMultiLanguage = true;
        isAutoReloadCarBox = false;
        hasArbitrationOperation = false;
        hasIniInfoWriteOperation = true;
        hasIniInfoImportOperation = true;
        hasIniInfoExportOperation = true;
        hasCodeInfoWriteOperation = true;
        hasCodeInfoImportOperation = true;
        hasCodeInfoExportOperation = true;
        parameterTestCanSelectAll = false;
        parameterTestCanCancelAll = false;
        parameterTestChartTips = false;
        ecuDetectionTypeFilter = false;
        ecuProtocolDetectionTypeFilter = false;
        parameterTestItemMaxNum = 20;
        parameterTestCurveMaxNum = 4;
        hasCanBusMultipleOperation = true;
        hasCanBusFourWays = true;

        softwareProvider = "";
        serviceWebsite = "";
        serviceContact = "";
        customerName = "";
    }

    public boolean isDebug() {
        return debug;
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isSecurityRole() {
        return securityRole;
    }

    public boolean isDisconnectHasLoginAgain() {
        return disconnectHasLoginAgain;
    }

    public boolean isWorkCondition() {
        return workCondition;
    }

    public String getDataDir() {
        return dataDir;
    }

    /**
     * Returns the stored array, so writing one of its elements changes the rules for every holder
     * of this config and for any Builder copied from it, since the copy shares the array.
     */
    public ICarBoxPairingRule[] getWifiNameRules() {
        return wifiNameRules;
    }

    public ICarBoxPairingRule[] getBluetoothNameRules() {
        return bluetoothNameRules;
    }

    /**
     * Returns the stored set, which is shared the same way with any Builder copied from this
     * config.
     */
    public Set<BoxConnectType> getCarBoxTypes() {
        return carBoxTypes;
    }

    /**
     * A set membership test. With the constructor's empty set every type answers false, and with
     * DEFAULT's full set every type answers true. If setCarBoxTypes stored null, this throws
     * NullPointerException.
     */
    public boolean supportCarBoxType(BoxConnectType boxConnectType) {
        return carBoxTypes.contains(boxConnectType);
    }

    /**
     * Returns the live map; entries put through it show up in this config and in DEFAULT if that
     * is the instance used.
     */
    public Map<String, String> getRouterMap() {
        return routerMap;
    }

    /**
     * Returns the stored list. For DEFAULT it holds eight assemblies in the order they were added.
     */
    public List<VehicleAssemblyMatch> getVehicleAssemblyMatchList() {
        return vehicleAssemblyMatchList;
    }

    public List<String> getEcuInfoFilterClassList() {
        return ecuInfoFilterClassList;
    }

    /**
     * The only setter on the built config itself, so a config handed out by create, DEFAULT
     * included, can have its filter list swapped later; the list is stored as given, not copied.
     */
    public void setEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
        this.ecuInfoFilterClassList = ecuInfoFilterClassList;
    }

    public String getRouterScheme() {
        return routerScheme;
    }

    public String getRouterHttpHost() {
        return routerHttpHost;
    }

    /**
     * Returns the wrapper, which is null only if setHasCanResistances(null) was called.
     */
    public Boolean getHasCanResistances() {
        return hasCanResistances;
    }

    public String getEolFileDefaultRule() {
        return eolFileDefaultRule;
    }

    public String getEolFileRules() {
        return eolFileRules;
    }

    public Boolean getMultiLanguage() {
        return isMultiLanguage;
    }

    public Boolean isAutoReloadCarBox() {
        return isAutoReloadCarBox;
    }

    public Boolean hasIniInfoWriteOperation() {
        return hasIniInfoWriteOperation;
    }

    public Boolean hasArbitrationOperation() {
        return hasArbitrationOperation;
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

    public String softwareProvider() {
        return softwareProvider;
    }

    public String serviceWebsite() {
        return serviceWebsite;
    }

    public String serviceContact() {
        return serviceContact;
    }

    public String customerName() {
        return customerName;
    }


    public Boolean parameterTestChartTips() {
        return parameterTestChartTips;
    }

    /**
     * Each builder wraps one EnvConfig, made when the builder is constructed, and each setter
     * writes straight into it and returns this for chaining. create returns that same instance,
     * not a copy. So a setter called after create still changes the config already handed out, and
     * two calls to create give the same object.
     */
    public static final class Builder {
        private EnvConfig env = new EnvConfig();

        /**
         * Starts from the constructor defaults, not from DEFAULT; to begin from the preset values
         * pass EnvConfig.DEFAULT to the copying constructor.
         */
        public Builder() {
        }

        /**
         * Copies every field of originEnv one at a time. A new field must be added here too, or a
         * builder made from an existing config falls back to the constructor default for it.
         * The router map and the assembly and filter lists, which the add methods change, are
         * copied, so adding here leaves originEnv, DEFAULT included, as it is. Arrays and sets are
         * shared.
         */
        public Builder(EnvConfig originEnv) {
            this.env.debug = originEnv.debug;
            this.env.logTag = originEnv.logTag;
            this.env.securityRole = originEnv.securityRole;
            this.env.disconnectHasLoginAgain = originEnv.disconnectHasLoginAgain;
            this.env.workCondition = originEnv.workCondition;
            this.env.dataDir = originEnv.dataDir;
            this.env.wifiNameRules = originEnv.wifiNameRules;
            this.env.bluetoothNameRules = originEnv.bluetoothNameRules;
            this.env.carBoxTypes = originEnv.carBoxTypes;
            // new HashMap throws NullPointerException on null, so this needs a non-null routerMap.
            // No method in the class can make it null, because the map is only ever added to.
            this.env.routerMap = new HashMap<>(originEnv.routerMap);
            // A null list stays null. On such a builder, addVehicleAssemblyMatch and
            // addVehicleAssemblyMatchList throw NullPointerException until
            // setVehicleAssemblyMatchList supplies a list.
            this.env.vehicleAssemblyMatchList = originEnv.vehicleAssemblyMatchList == null ? null : new ArrayList<>(originEnv.vehicleAssemblyMatchList);
            this.env.routerScheme = originEnv.routerScheme;
            this.env.routerHttpHost = originEnv.routerHttpHost;
            this.env.hasCanResistances = originEnv.hasCanResistances;
            this.env.eolFileDefaultRule = originEnv.eolFileDefaultRule;
            this.env.eolFileRules = originEnv.eolFileRules;
            this.env.isMultiLanguage = originEnv.isMultiLanguage;
            this.env.isAutoReloadCarBox = originEnv.isAutoReloadCarBox;
            this.env.parameterTestChartTips = originEnv.parameterTestChartTips;
            this.env.hasArbitrationOperation = originEnv.hasArbitrationOperation;
            this.env.hasIniInfoWriteOperation = originEnv.hasIniInfoWriteOperation;
            this.env.hasIniInfoImportOperation = originEnv.hasIniInfoImportOperation;
            this.env.hasIniInfoExportOperation = originEnv.hasIniInfoExportOperation;
            this.env.hasCodeInfoWriteOperation = originEnv.hasCodeInfoWriteOperation;
            this.env.hasCodeInfoImportOperation = originEnv.hasCodeInfoImportOperation;
            this.env.hasCodeInfoExportOperation = originEnv.hasCodeInfoExportOperation;
            this.env.parameterTestItemMaxNum = originEnv.parameterTestItemMaxNum;
            this.env.parameterTestCurveMaxNum = originEnv.parameterTestCurveMaxNum;
            this.env.parameterTestCanSelectAll = originEnv.parameterTestCanSelectAll;
            this.env.parameterTestCanCancelAll = originEnv.parameterTestCanCancelAll;
            this.env.hasCanBusMultipleOperation = originEnv.hasCanBusMultipleOperation;
            this.env.hasCanBusFourWays = originEnv.hasCanBusFourWays;
            this.env.softwareProvider = originEnv.softwareProvider;
            this.env.serviceWebsite = originEnv.serviceWebsite;
            this.env.serviceContact = originEnv.serviceContact;
            this.env.customerName = originEnv.customerName;
            // The same null rule applies here to the filter class list and its two add methods.
            this.env.ecuInfoFilterClassList = originEnv.ecuInfoFilterClassList == null ? null : new ArrayList<>(originEnv.ecuInfoFilterClassList);
            this.env.ecuDetectionTypeFilter = originEnv.ecuDetectionTypeFilter;
            this.env.ecuProtocolDetectionTypeFilter = originEnv.ecuProtocolDetectionTypeFilter;
        }

        public Builder setDebug(boolean debug) {
            this.env.debug = debug;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.env.logTag = logTag;
            return this;
        }

        public Builder setSecurityRole(boolean isAdmin) {
            this.env.securityRole = isAdmin;
            return this;
        }

        public Builder setDisconnectHasLoginAgain(boolean isDisconnect) {
            this.env.disconnectHasLoginAgain = isDisconnect;
            return this;
        }

        public Builder setWorkCondition(boolean workCondition) {
            this.env.workCondition = workCondition;
            return this;
        }

        public Builder setDataDir(String dataDir) {
            this.env.dataDir = dataDir;
            return this;
        }

        /**
         * Replaces any earlier rules rather than adding to them, and keeps the caller's array;
         * DEFAULT passes a one-element array with a single default rule.
         */
        public Builder setWifiNameRules(ICarBoxPairingRule[] rules) {
            this.env.wifiNameRules = rules;
            return this;
        }

        public Builder setBluetoothNameRules(ICarBoxPairingRule[] rules) {
            this.env.bluetoothNameRules = rules;
            return this;
        }

        /**
         * Stores the set as given. Since no method here adds to carBoxTypes, an unmodifiable set
         * works, but null makes supportCarBoxType throw NullPointerException.
         */
        public Builder setCarBoxTypes(Set<BoxConnectType> carBoxTypes) {
            this.env.carBoxTypes = carBoxTypes;
            return this;
        }

        /**
         * A second call with the same router key overwrites the earlier value, because HashMap.put
         * replaces it.
         */
        public Builder addRouterMatch(String router, String moduleCode) {
            this.env.routerMap.put(router, moduleCode);
            return this;
        }

        /**
         * Merges the maps: keys already present take the incoming values, keys absent from the
         * argument stay, and a null argument throws NullPointerException.
         */
        public Builder addAllRouterMatch(Map<String, String> routerMap) {
            this.env.routerMap.putAll(routerMap);
            return this;
        }

        /**
         * Keeps the caller's list object, not a copy. Later add calls write into that list, and if
         * it is fixed-size, such as one from Arrays.asList, they throw
         * UnsupportedOperationException.
         */
        public Builder setVehicleAssemblyMatchList(List<VehicleAssemblyMatch> vehicleAssemblyMatchList) {
            this.env.vehicleAssemblyMatchList = vehicleAssemblyMatchList;
            return this;
        }

        /**
         * Appends to whatever list is current, so call it after any setVehicleAssemblyMatchList,
         * or the appended item is lost when the list is replaced.
         */
        public Builder addVehicleAssemblyMatch(VehicleAssemblyMatch vehicleAssemblyMatch) {
            this.env.vehicleAssemblyMatchList.add(vehicleAssemblyMatch);
            return this;
        }

        /**
         * Copies the elements into the current list with addAll, so the argument may be
         * fixed-size; DEFAULT relies on this for its Arrays.asList of assemblies.
         */
        public Builder addVehicleAssemblyMatchList(List<VehicleAssemblyMatch> vehicleAssemblyMatchList) {
            this.env.vehicleAssemblyMatchList.addAll(vehicleAssemblyMatchList);
            return this;
        }

        /**
         * The same reference and order rules as for the vehicle assembly methods hold for this
         * setter and the two add methods below.
         */
        public Builder setEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
            this.env.ecuInfoFilterClassList = ecuInfoFilterClassList;
            return this;
        }

        public Builder addEcuInfoFilterClass(String clzName) {
            this.env.ecuInfoFilterClassList.add(clzName);
            return this;
        }

        public Builder addEcuInfoFilterClassList(List<String> ecuInfoFilterClassList) {
            this.env.ecuInfoFilterClassList.addAll(ecuInfoFilterClassList);
            return this;
        }


        public Builder setRouterScheme(String scheme) {
            this.env.routerScheme = scheme;
            return this;
        }

        public Builder setRouterHttpHost(String httpHost) {
            this.env.routerHttpHost = httpHost;
            return this;
        }

        public Builder setHasCanResistances(Boolean hasCanResistances) {
            this.env.hasCanResistances = hasCanResistances;
            return this;
        }

        public Builder setEolFileDefaultRule(String eolFileDefaultRule) {
            this.env.eolFileDefaultRule = eolFileDefaultRule;
            return this;
        }

        public Builder setEolFileRules(String eolFileRules) {
            this.env.eolFileRules = eolFileRules;
            return this;
        }

        public Builder setMultiLanguage(Boolean multiLanguage) {
            this.env.isMultiLanguage = multiLanguage;
            return this;
        }

        public Builder setAutoReloadCarBox(Boolean autoReloadCarBox) {
            this.env.isAutoReloadCarBox = autoReloadCarBox;
            return this;
        }

        public Builder setHasArbitrationOperation(Boolean operation) {
            this.env.hasArbitrationOperation = operation;
            return this;
        }

        public Builder setHasIniInfoWriteOperation(Boolean operation) {
            this.env.hasIniInfoWriteOperation = operation;
            return this;
        }

        public Builder setHasIniInfoImportOperation(Boolean operation) {
            this.env.hasIniInfoImportOperation = operation;
            return this;
        }

        public Builder setHasIniInfoExportOperation(Boolean operation) {
            this.env.hasIniInfoExportOperation = operation;
            return this;
        }

        public Builder setHasCodeInfoWriteOperation(Boolean operation) {
            this.env.hasCodeInfoWriteOperation = operation;
            return this;
        }

        public Builder setHasCodeInfoImportOperation(Boolean operation) {
            this.env.hasCodeInfoImportOperation = operation;
            return this;
        }

        public Builder setHasCodeInfoExportOperation(Boolean operation) {
            this.env.hasCodeInfoExportOperation = operation;
            return this;
        }

        public Builder setParameterTestCanSelectAll(Boolean canSelectAll) {
            this.env.parameterTestCanSelectAll = canSelectAll;
            return this;
        }

        public Builder setParameterTestCanCancelAll(Boolean canCancelAll) {
            this.env.parameterTestCanCancelAll = canCancelAll;
            return this;
        }

        public Builder setParameterTestChartTips(Boolean chartTips) {
            this.env.parameterTestChartTips = chartTips;
            return this;
        }

        public Builder setEcuDetectionTypeFilter(Boolean ecuDetectionTypeFilter) {
            this.env.ecuDetectionTypeFilter = ecuDetectionTypeFilter;
            return this;
        }

        /**
         * Writes ecuProtocolDetectionTypeFilter even though the parameter is named
         * ecuDetectionTypeFilter; that other field is set only by setEcuDetectionTypeFilter.
         */
        public Builder setEcuProtocolDetectionTypeFilter(Boolean ecuDetectionTypeFilter) {
            this.env.ecuProtocolDetectionTypeFilter = ecuDetectionTypeFilter;
            return this;
        }

        /**
         * The value is stored as passed, null and negatives included.
         */
        public Builder setParameterTestItemMaxNum(Integer maxNum) {
            this.env.parameterTestItemMaxNum = maxNum;
            return this;
        }

        public Builder setParameterTestCurveMaxNum(Integer maxNum) {
            this.env.parameterTestCurveMaxNum = maxNum;
            return this;
        }

        public Builder setHasCanBusMultipleOperation(Boolean canBusMultipleOperation) {
            this.env.hasCanBusMultipleOperation = canBusMultipleOperation;
            return this;
        }

        public Builder setHasCanBusFourWays(Boolean canBusFourWays) {
            this.env.hasCanBusFourWays = canBusFourWays;
            return this;
        }

        public Builder setSoftwareProvider(String softProvider) {
            this.env.softwareProvider = softProvider;
            return this;
        }

        public Builder setServiceWebsite(String serviceWebsite) {
            this.env.serviceWebsite = serviceWebsite;
            return this;
        }

        public Builder setServiceContact(String serviceContact) {
            this.env.serviceContact = serviceContact;
            return this;
        }

        public Builder setCustomerName(String customerName) {
            this.env.customerName = customerName;
            return this;
        }

        /**
         * No validation happens here, so null wrappers, null lists and empty strings all reach the
         * config unchanged.
         */
        public EnvConfig create() {
            return this.env;
        }
    }
}

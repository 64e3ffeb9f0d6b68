/*
 * Holds one flat record of vehicle, ECU, protocol and diagnostic-box hardware values, each named
 * for Gson by the JSON key in its @SerializedName. Two static create factories fill it from either
 * an ECU info and ECU protocol pair or a vehicle info and vehicle protocol pair. copyAttributes
 * then overlays values taken from a BoxInfoEntity onto that same instance. Each setter assigns its
 * argument as given and returns this, which lets the factories and the converter chain calls. Call
 * order matters: copyAttributes runs after a factory and overwrites, without any condition,
 * cylinderNumber and the function-list strings the factory set.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;

public class DiagnoseEcuInfoCompat {

    /**
     * Boxed Integer, like the other numeric fields here, so a missing key or an unset value stays
     * null rather than 0.
     */
    @SerializedName("sid")
    private Integer sid;

    /**
     * The eight assembly fields are public, so they can be written directly as well as through
     * their setters; only the vehicle-based create fills them, and the ECU-based one leaves them
     * null.
     */
    @SerializedName("AssemblyBrandCode")
    public String assemblyBrandCode;
    @SerializedName("AssemblyBrandName")
    public String assemblyBrandName;
    @SerializedName("AssemblySeries")
    public String assemblySeries;
    @SerializedName("AssemblySeriesCode")
    public String assemblySeriesCode;
    @SerializedName("AssemblyModel")
    public String assemblyModel;
    @SerializedName("AssemblyModelCode")
    public String assemblyModelCode;
    @SerializedName("AssemblyType")
    public String assemblyType;
    @SerializedName("AssemblyTypeName")
    public String assemblyTypeName;

    /**
     * Filled by both factories, from ecuInfo.brand in one and vehicleInfo.vehicleBrand in the
     * other; series, model and config below come only from the vehicle-based factory.
     */
    @SerializedName("vehicleBrand")
    private String vehicleBrand;
    @SerializedName("vehicleSeries")
    private String vehicleSeries;
    @SerializedName("vehicleModel")
    private String vehicleModel;
    @SerializedName("vehicleConfig")
    private String vehicleConfig;
    @SerializedName("assemblyStyle")
    private Integer assemblyStyle;
    /**
     * ECU code, name and series come from the ECU info in one factory and from the vehicle
     * protocol in the other, while ecuModel comes from the info object in both.
     */
    @SerializedName("ecuCode")
    private String ecuCode;
    @SerializedName("ecuName")
    private String ecuName;
    @SerializedName("ecuSeries")
    private String ecuSeries;
    @SerializedName("ecuModel")
    private String ecuModel;
    @SerializedName("ecuStyle")
    private Integer ecuStyle;
    @SerializedName("protocol")
    private String protocol;
    @SerializedName("ecumodel")
    private String dischargeLevel;
    /**
     * ecuNo, diagnoseId, ein, vin, accord, connectEngineType, the two command strings and the
     * hardware fields below are set by copyAttributes, not by either factory.
     */
    @SerializedName("ecuNo")
    private String ecuNo;
    @SerializedName("diagnoseId")
    private String diagnoseId;
    /**
     * Neither factory nor copyAttributes writes barcode; it is only set through setBarcode, which
     * the converter calls.
     */
    @SerializedName("barcode")
    private String barcode;
    @SerializedName("ein")
    private String ein;
    @SerializedName("vin")
    private String vin;
    @SerializedName("accord")
    private String accord;
    @SerializedName("connectEngineType")
    private Integer connectEngineType;

    /**
     * Public, so direct writes bypass setSupportedFunction; both factories set it and
     * copyAttributes replaces it again from the box entity.
     */
    @SerializedName("support")
    public String supportedFunction;
    @SerializedName("nonsupport")
    private String unsupportedFunction;
    /**
     * Only the vehicle-based factory and copyAttributes set this; the ECU-based factory leaves it
     * null.
     */
    @SerializedName("needrestart")
    private String needRestartFunction;
    @SerializedName("dtcStyle")
    private String dtcStyle;
    /**
     * frameCommand and xsetCommand come from copyAttributes, while paraCommand below is set by
     * neither factory nor copyAttributes, only through its setter.
     */
    @SerializedName("frameCommand")
    private String frameCommand;
    @SerializedName("xsetCommand")
    private String xsetCommand;
    @SerializedName("paranCommand")
    private String paraCommand;

    /**
     * Written by each factory and again by copyAttributes, so when both run in that order the box
     * value replaces the factory value.
     */
    @SerializedName("cylinderNumber")
    private Integer cylinderNumber;
    /**
     * In the vehicle-based factory this value is chosen between two sources; see the fallback
     * there.
     */
    @SerializedName("ecuhardware")
    private String ecuHardware;
    /**
     * Public like supportedFunction; both factories copy it from their info object rather than
     * from the protocol object.
     */
    @SerializedName("canResistance")
    public Integer canResistance;

    @SerializedName("hardSn")
    private String hardwareSeriesNumber;
    @SerializedName("hardUser")
    private String hardwareUserNumber;
    @SerializedName("hardVersion")
    private String hardwareVersion;
    @SerializedName("hardWiFi")
    private String hardWiFi;
    @SerializedName("hardOwner")
    private String hardOwner;

    /**
     * Builds a record from ECU data: identity, styles, function lists, cylinder count,
     * dischargeLevel, CAN resistance and hardware come from ecuInfo, and only the protocol name
     * comes from ecuProtocol. Vehicle series, model, config, the assembly fields and
     * needRestartFunction stay null. A null ecuInfo throws NullPointerException at the first field
     * read, and a null ecuProtocol throws one at the last step, after the other fields were copied
     * into a record that is then never returned.
     */
    public static DiagnoseEcuInfoCompat create(EcuInfoEntity ecuInfo, EcuProtocolEntity ecuProtocol) {
        DiagnoseEcuInfoCompat ecuInfoCompat = new DiagnoseEcuInfoCompat();
        ecuInfoCompat.setSid(ecuInfo.sid);
        ecuInfoCompat.setEcuSeries(ecuInfo.ecuSeries);
        ecuInfoCompat.setEcuModel(ecuInfo.ecuModel);
        ecuInfoCompat.setEcuName(ecuInfo.ecuName);
        ecuInfoCompat.setEcuCode(ecuInfo.ecuCode);
        ecuInfoCompat.setVehicleBrand(ecuInfo.brand);
        ecuInfoCompat.setEcuStyle(ecuInfo.ecuStyle);
        ecuInfoCompat.setDtcStyle(ecuInfo.dtcStyle);
        ecuInfoCompat.setUnsupportedFunction(ecuInfo.unsupportedFunction);
        ecuInfoCompat.setSupportedFunction(ecuInfo.supportedFunction);
        ecuInfoCompat.setCylinderNumber(ecuInfo.cylinderNumber);
        ecuInfoCompat.setDischargeLevel(ecuInfo.dischargeLevel);
        ecuInfoCompat.setCanResistance(ecuInfo.canResistance);
        ecuInfoCompat.setEcuHardware(ecuInfo.ecuHardware);
        ecuInfoCompat.setProtocol(ecuProtocol.name);
        return ecuInfoCompat;
    }

    /**
     * Builds a record from vehicle data: the info object supplies vehicle, assembly,
     * CAN-resistance and ecuModel values, and the protocol object supplies ECU identity, protocol
     * string, styles, function lists and cylinder count. dischargeLevel is not set here. A null
     * for either argument throws NullPointerException at its first field read.
     */
    public static DiagnoseEcuInfoCompat create(VehicleInfoEntity vehicleInfo, VehicleProtocolEntity vehicleProtocol) {
        DiagnoseEcuInfoCompat ecuInfoCompat = new DiagnoseEcuInfoCompat();
        ecuInfoCompat.setSid(vehicleInfo.sid);
        ecuInfoCompat.setEcuModel(vehicleInfo.ecuModel);
        ecuInfoCompat.setVehicleBrand(vehicleInfo.vehicleBrand);
        ecuInfoCompat.setVehicleSeries(vehicleInfo.vehicleSeries);
        ecuInfoCompat.setVehicleModel(vehicleInfo.vehicleModel);
        ecuInfoCompat.setVehicleConfig(vehicleInfo.vehicleConfig);
        ecuInfoCompat.setAssemblyStyle(vehicleInfo.assemblyStyle);
        ecuInfoCompat.setCanResistance(vehicleInfo.canResistance);
        ecuInfoCompat.setAssemblyBrandCode(vehicleInfo.assemblyBrandCode);
        ecuInfoCompat.setAssemblyBrandName(vehicleInfo.assemblyBrandName);
        ecuInfoCompat.setAssemblySeriesCode(vehicleInfo.assemblySeriesCode);
        ecuInfoCompat.setAssemblySeries(vehicleInfo.assemblySeries);
        ecuInfoCompat.setAssemblyModelCode(vehicleInfo.assemblyModelCode);
        ecuInfoCompat.setAssemblyModel(vehicleInfo.assemblyModel);
        ecuInfoCompat.setAssemblyTypeName(vehicleInfo.assemblyTypeName);
        ecuInfoCompat.setAssemblyType(vehicleInfo.assemblyType);

        ecuInfoCompat.setEcuSeries(vehicleProtocol.ecuSeries);
        ecuInfoCompat.setEcuCode(vehicleProtocol.ecuCode);
        ecuInfoCompat.setEcuName(vehicleProtocol.ecuName);
        ecuInfoCompat.setProtocol(vehicleProtocol.protocol);
        ecuInfoCompat.setEcuStyle(vehicleProtocol.ecuStyle);
        ecuInfoCompat.setDtcStyle(vehicleProtocol.dtcStyle);
        ecuInfoCompat.setNeedRestartFunction(vehicleProtocol.needRestartFunction);
        ecuInfoCompat.setUnsupportedFunction(vehicleProtocol.unsupportedFunction);
        ecuInfoCompat.setSupportedFunction(vehicleProtocol.supportedFunction);
        ecuInfoCompat.setCylinderNumber(vehicleProtocol.cylinderNumber);
        // Falls back to the protocol's ecuHardware when the vehicle's is null, empty or whitespace
        // only: "  " trims to length 0, so the protocol value is taken, while "A1" is kept as is.
        // The fallback value itself is not checked and may be null or blank.
        String _ecuHardware = vehicleInfo.ecuHardware;
        if (_ecuHardware == null || _ecuHardware.trim().length() == 0) _ecuHardware = vehicleProtocol.ecuHardware;
        ecuInfoCompat.setEcuHardware(_ecuHardware);
        return ecuInfoCompat;
    }

    /**
     * Overlays box values onto this record and returns it, so a call can follow a factory in one
     * expression. Each assignment is unconditional, so a null from the box replaces whatever a
     * factory set; sid, ECU identity, vehicle and assembly fields are left alone. A null
     * boxInfoEntity throws NullPointerException before anything is changed.
     */
    public DiagnoseEcuInfoCompat copyAttributes(BoxInfoEntity boxInfoEntity) {
        this.setEcuNo(boxInfoEntity.ecuNo);
        // The box's ecuDiagnoseId and vehicleIdentificationNumber feed diagnoseId and vin, whose
        // names differ on the two sides.
        this.setDiagnoseId(boxInfoEntity.ecuDiagnoseId);
        this.setVin(boxInfoEntity.vehicleIdentificationNumber);
        this.setAccord(boxInfoEntity.accord);
        this.setFrameCommand(boxInfoEntity.frameCommand);
        this.setXsetCommand(boxInfoEntity.xsetCommand);
        this.setEin(boxInfoEntity.ein);
        this.setCylinderNumber(boxInfoEntity.cylinderNumber);
        this.setConnectEngineType(boxInfoEntity.connectEngineType);

        this.setHardwareSeriesNumber(boxInfoEntity.hardwareSeriesNumber);
        this.setHardWiFi(boxInfoEntity.hardWiFi);
        this.setHardOwner(boxInfoEntity.hardOwner);
        // The user-number field is filled from hardwareemitterNumber, the only box field in this
        // block whose name differs from its target's.
        this.setHardwareUserNumber(boxInfoEntity.hardwareemitterNumber);
        this.setHardwareVersion(boxInfoEntity.hardwareVersion);

        // These three overwrite the function lists the factory set, so after this call the box's
        // lists are the ones serialized.
        this.setSupportedFunction(boxInfoEntity.supportedFunction);
        this.setUnsupportedFunction(boxInfoEntity.unsupportedFunction);
        this.setNeedRestartFunction(boxInfoEntity.needRestartFunction);
        return this;
    }

    public String getHardOwner() {
        return hardOwner;
    }

    /**
     * Like every setter here, this assigns without checks and returns this for chaining.
     */
    public DiagnoseEcuInfoCompat setHardOwner(String hardOwner) {
        this.hardOwner = hardOwner;
        return this;
    }

    public String getHardwareSeriesNumber() {
        return hardwareSeriesNumber;
    }

    public DiagnoseEcuInfoCompat setHardwareSeriesNumber(String hardwareSeriesNumber) {
        this.hardwareSeriesNumber = hardwareSeriesNumber;
        return this;
    }

    public String getHardwareUserNumber() {
        return hardwareUserNumber;
    }

    public DiagnoseEcuInfoCompat setHardwareUserNumber(String hardwareUserNumber) {
        this.hardwareUserNumber = hardwareUserNumber;
        return this;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public DiagnoseEcuInfoCompat setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
        return this;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public DiagnoseEcuInfoCompat setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
        return this;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public DiagnoseEcuInfoCompat setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
        return this;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public DiagnoseEcuInfoCompat setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
        return this;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public DiagnoseEcuInfoCompat setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
        return this;
    }

    public Integer getAssemblyStyle() {
        return assemblyStyle;
    }

    public DiagnoseEcuInfoCompat setAssemblyStyle(Integer assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
        return this;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public DiagnoseEcuInfoCompat setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
        return this;
    }

    public String getEcuName() {
        return ecuName;
    }

    public DiagnoseEcuInfoCompat setEcuName(String ecuName) {
        this.ecuName = ecuName;
        return this;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public DiagnoseEcuInfoCompat setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
        return this;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public DiagnoseEcuInfoCompat setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
        return this;
    }

    public Integer getEcuStyle() {
        return ecuStyle;
    }

    public DiagnoseEcuInfoCompat setEcuStyle(Integer ecuStyle) {
        this.ecuStyle = ecuStyle;
        return this;
    }

    public String getProtocol() {
        return protocol;
    }

    public DiagnoseEcuInfoCompat setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public String getDischargeLevel() {
        return dischargeLevel;
    }

    public DiagnoseEcuInfoCompat setDischargeLevel(String dischargeLevel) {
        this.dischargeLevel = dischargeLevel;
        return this;
    }

    public String getEcuNo() {
        return ecuNo;
    }

    public DiagnoseEcuInfoCompat setEcuNo(String ecuNo) {
        this.ecuNo = ecuNo;
        return this;
    }

    public String getDiagnoseId() {
        return diagnoseId;
    }

    public DiagnoseEcuInfoCompat setDiagnoseId(String diagnoseId) {
        this.diagnoseId = diagnoseId;
        return this;
    }

    public String getBarcode() {
        return barcode;
    }

    public DiagnoseEcuInfoCompat setBarcode(String barcode) {
        this.barcode = barcode;
        return this;
    }

    public String getEin() {
        return ein;
    }

    public DiagnoseEcuInfoCompat setEin(String ein) {
        this.ein = ein;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public DiagnoseEcuInfoCompat setVin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getAccord() {
        return accord;
    }

    public DiagnoseEcuInfoCompat setAccord(String accord) {
        this.accord = accord;
        return this;
    }

    public Integer getConnectEngineType() {
        return connectEngineType;
    }

    public DiagnoseEcuInfoCompat setConnectEngineType(Integer connectEngineType) {
        this.connectEngineType = connectEngineType;
        return this;
    }

    public String getSupportedFunction() {
        return supportedFunction;
    }

    public DiagnoseEcuInfoCompat setSupportedFunction(String supportedFunction) {
        this.supportedFunction = supportedFunction;
        return this;
    }

    public String getUnsupportedFunction() {
        return unsupportedFunction;
    }

    public DiagnoseEcuInfoCompat setUnsupportedFunction(String unsupportedFunction) {
        this.unsupportedFunction = unsupportedFunction;
        return this;
    }

    public String getNeedRestartFunction() {
        return needRestartFunction;
    }

    public DiagnoseEcuInfoCompat setNeedRestartFunction(String needRestartFunction) {
        this.needRestartFunction = needRestartFunction;
        return this;
    }

    public String getDtcStyle() {
        return dtcStyle;
    }

    public DiagnoseEcuInfoCompat setDtcStyle(String dtcStyle) {
        this.dtcStyle = dtcStyle;
        return this;
    }

    public String getFrameCommand() {
        return frameCommand;
    }

    public DiagnoseEcuInfoCompat setFrameCommand(String frameCommand) {
        this.frameCommand = frameCommand;
        return this;
    }

    public String getXsetCommand() {
        return xsetCommand;
    }

    public DiagnoseEcuInfoCompat setXsetCommand(String xsetCommand) {
        this.xsetCommand = xsetCommand;
        return this;
    }

    public String getParaCommand() {
        return paraCommand;
    }

    public DiagnoseEcuInfoCompat setParaCommand(String paraCommand) {
        this.paraCommand = paraCommand;
        return this;
    }

    public Integer getCylinderNumber() {
        return cylinderNumber;
    }

    public DiagnoseEcuInfoCompat setCylinderNumber(Integer cylinderNumber) {
        this.cylinderNumber = cylinderNumber;
        return this;
    }

    public Integer getSid() {
        return sid;
    }

    public DiagnoseEcuInfoCompat setSid(Integer sid) {
        this.sid = sid;
        return this;
    }

    public String getEcuHardware() {
        return ecuHardware;
    }

    public DiagnoseEcuInfoCompat setEcuHardware(String ecuHardware) {
        this.ecuHardware = ecuHardware;
        return this;
    }

    //  CAN阻值
    public Integer getCanResistance() {
        return canResistance;
    }

    /**
     * Assigns the public field directly; a null argument clears it.
     */
    public DiagnoseEcuInfoCompat setCanResistance(Integer resistance) {
        canResistance = resistance;
        return this;
    }

    public String getAssemblyBrandCode() {
        return assemblyBrandCode;
    }

    public DiagnoseEcuInfoCompat setAssemblyBrandCode(String assemblyBrandCode) {
        this.assemblyBrandCode = assemblyBrandCode;
        return this;
    }

    public String getAssemblyBrandName() {
        return assemblyBrandName;
    }

    public DiagnoseEcuInfoCompat setAssemblyBrandName(String assemblyBrandName) {
        this.assemblyBrandName = assemblyBrandName;
        return this;
    }

    public String getAssemblySeries() {
        return assemblySeries;
    }

    public DiagnoseEcuInfoCompat setAssemblySeries(String assemblySeries) {
        this.assemblySeries = assemblySeries;
        return this;
    }

    public String getAssemblySeriesCode() {
        return assemblySeriesCode;
    }

    public DiagnoseEcuInfoCompat setAssemblySeriesCode(String assemblySeriesCode) {
        this.assemblySeriesCode = assemblySeriesCode;
        return this;
    }

    public String getAssemblyModel() {
        return assemblyModel;
    }

    public DiagnoseEcuInfoCompat setAssemblyModel(String assemblyModel) {
        this.assemblyModel = assemblyModel;
        return this;
    }

    public String getAssemblyModelCode() {
        return assemblyModelCode;
    }

    public DiagnoseEcuInfoCompat setAssemblyModelCode(String assemblyModelCode) {
        this.assemblyModelCode = assemblyModelCode;
        return this;
    }

    public String getAssemblyType() {
        return assemblyType;
    }

    public DiagnoseEcuInfoCompat setAssemblyType(String assemblyType) {
        this.assemblyType = assemblyType;
        return this;
    }

    public String getAssemblyTypeName() {
        return assemblyTypeName;
    }

    public DiagnoseEcuInfoCompat setAssemblyTypeName(String assemblyTypeName) {
        this.assemblyTypeName = assemblyTypeName;
        return this;
    }

    public String getHardWiFi() {
        return hardWiFi;
    }

    public DiagnoseEcuInfoCompat setHardWiFi(String hardWiFi) {
        this.hardWiFi = hardWiFi;
        return this;
    }


}

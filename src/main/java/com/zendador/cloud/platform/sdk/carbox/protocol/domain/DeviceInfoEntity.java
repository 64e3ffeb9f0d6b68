/*
 * Holds descriptive and configuration data about a device together with its vehicle and ECU, as
 * plain fields with getters and setters. Each setter stores its argument as given, with no checks,
 * and returns this, so values can be set in one chained expression such as new
 * DeviceInfoEntity().setVin(v).setEcuNo(n). No method reads one field to compute another, so
 * fields may be set in any order, and any field never set stays null. List fields are kept by
 * reference, so a caller who changes a list after passing it changes what this object returns.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.List;

public class DeviceInfoEntity
{

	/**
	 * Vehicle descriptors kept as free text; nothing here checks them against each other or
	 * against the vehicleInfos list.
	 */
	private String vehicleBrand;
	private String vehicleSeries;
	private String vehicleModel;
	private String vehicleConfig;
	/**
	 * Boxed Integer so that an unset value stays null and can be told apart from an explicit 0.
	 */
	private Integer assemblyStyle;
	/**
	 * ECU descriptors kept as free text, separate from the structured entries in ecuInfos.
	 */
	private String ecuName;
	private String ecuSeries;
	private String ecuModel;
	private String ecuStyle;
	
	// Vin码
	private String vin;
	// EIN码
	private String ein;
	// 符合协议
	private String accord;
	// 硬件条码
	private String barcode;
	// 硬件使用者
	private String hardUser;
	// 硬件SN
	private String hardSn;
	// 链接引擎Type
	private String connectEngineType;
	// 链接引擎名称
	private String connectEngineName;
	// 支持标准
	private String support;
	// 不支持标准
	private String nonsupport;
	/**
	 * Stored as a String, so any leading zeros or letters in the value are kept exactly as
	 * supplied.
	 */
	private String ecuNo;
	// 通信协议
	private String busType;
	// 故障码格式
	private String dtcStyle;
	// 支持的诊断协议
	private String frameCommand;
	// 窄带设置
	private String xsetCommand;
	// 参数设置
	private String paraCommand;
	/**
	 * Boxed like assemblyStyle, so null means the count was never set rather than zero cylinders.
	 */
	private Integer cylinderNumber;
	/**
	 * The list is not created here, so it is null until setEcuInfos is called, and callers must
	 * check before iterating.
	 */
	private List<EcuInfoEntity> ecuInfos;
	/**
	 * Same rule as ecuInfos: null until set, and holds whatever list reference the setter
	 * received.
	 */
	private List<VehicleInfoEntity> vehicleInfos;
	/**
	 * These two request values sit beside ecuStyle and the vehicle config, but no code here links
	 * them, so each must be set on its own.
	 */
	private String requestEcuStyle;
	private String requestEcuConfig;
	// 支持协议
	private String protocol;
	// 适用排放
	private String dischargeLevel;
	// 硬件设备自带的wifi
	private String hardWiFi;
	// 检测类型
	private String detectionType;
	// 其他扩展信息
	private String extension;
	// can电阻状态
	private Integer canResistance;
	// ecu硬件版本名称
	private String ecuHardware;

	/**
	 * The assembly fields come in code and name pairs. The code here keeps each half independent,
	 * so setting one does not fill or clear the other.
	 */
	private String assemblyBrandCode;
	private String assemblyBrandName;

	/**
	 * Unlike the brand pair above, this pair lists the plain value before its code, but it is used
	 * the same way.
	 */
	private String assemblySeries;
	private String assemblySeriesCode;

	private String assemblyModel;
	private String assemblyModelCode;

	/**
	 * The type and its display name are likewise set separately, so a caller who changes one must
	 * also update the other.
	 */
	private String assemblyType;
	private String assemblyTypeName;

	/**
	 * Getters return the stored value directly, with no default substituted, so null comes back
	 * for anything never set.
	 */
	public String getVehicleBrand(){
		return vehicleBrand;
	}

	/**
	 * Returning this rather than void is what allows the chained style. Every setter in the class
	 * follows this same pattern.
	 */
	public DeviceInfoEntity setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
		return this;
	}

	public String getVehicleSeries() {
		return vehicleSeries;
	}

	public DeviceInfoEntity setVehicleSeries(String vehicleSeries) {
		this.vehicleSeries = vehicleSeries;
		return this;
	}

	public String getVehicleModel() {
		return vehicleModel;
	}

	public DeviceInfoEntity setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
		return this;
	}

	public String getVehicleConfig() {
		return vehicleConfig;
	}

	public DeviceInfoEntity setVehicleConfig(String vehicleConfig) {
		this.vehicleConfig = vehicleConfig;
		return this;
	}

	public Integer getAssemblyStyle() {
		return assemblyStyle;
	}

	/**
	 * Accepts null, which resets the field to its unset state.
	 */
	public DeviceInfoEntity setAssemblyStyle(Integer assemblyStyle) {
		this.assemblyStyle = assemblyStyle;
		return this;
	}

	public String getEcuName() {
		return ecuName;
	}

	public DeviceInfoEntity setEcuName(String ecuName) {
		this.ecuName = ecuName;
		return this;
	}

	public String getEcuSeries() {
		return ecuSeries;
	}

	public DeviceInfoEntity setEcuSeries(String ecuSeries) {
		this.ecuSeries = ecuSeries;
		return this;
	}

	public String getEcuModel() {
		return ecuModel;
	}

	public DeviceInfoEntity setEcuModel(String ecuModel) {
		this.ecuModel = ecuModel;
		return this;
	}

	public String getEcuStyle() {
		return ecuStyle;
	}

	public DeviceInfoEntity setEcuStyle(String ecuStyle) {
		this.ecuStyle = ecuStyle;
		return this;
	}

	public String getBarcode() {
		return barcode;
	}

	public DeviceInfoEntity setBarcode(String barcode) {
		this.barcode = barcode;
		return this;
	}

	public String getEin() {
		return ein;
	}

	public DeviceInfoEntity setEin(String ein) {
		this.ein = ein;
		return this;
	}

	public String getVin() {
		return vin;
	}

	public DeviceInfoEntity setVin(String vin) {
		this.vin = vin;
		return this;
	}

	public String getAccord() {
		return accord;
	}

	public DeviceInfoEntity setAccord(String accord) {
		this.accord = accord;
		return this;
	}

	public String getHardUser() {
		return hardUser;
	}

	public DeviceInfoEntity setHardUser(String hardUser) {
		this.hardUser = hardUser;
		return this;
	}

	public String getHardSn() {
		return hardSn;
	}

	public DeviceInfoEntity setHardSn(String hardSn) {
		this.hardSn = hardSn;
		return this;
	}

	public String getConnectEngineType() {
		return connectEngineType;
	}

	public DeviceInfoEntity setConnectEngineType(String connectEngineType) {
		this.connectEngineType = connectEngineType;
		return this;
	}

	public String getConnectEngineName() {
		return connectEngineName;
	}

	public DeviceInfoEntity setConnectEngineName(String connectEngineName) {
		this.connectEngineName = connectEngineName;
		return this;
	}

	public String getSupport() {
		return support;
	}

	public DeviceInfoEntity setSupport(String support) {
		this.support = support;
		return this;
	}

	public String getNonsupport() {
		return nonsupport;
	}

	public DeviceInfoEntity setNonsupport(String nonsupport) {
		this.nonsupport = nonsupport;
		return this;
	}

	public String getEcuNo() {
		return ecuNo;
	}

	public DeviceInfoEntity setEcuNo(String ecuNo) {
		this.ecuNo = ecuNo;
		return this;
	}

	public String getBusType() {
		return busType;
	}

	public DeviceInfoEntity setBusType(String busType) {
		this.busType = busType;
		return this;
	}

	public String getDtcStyle() {
		return dtcStyle;
	}

	public DeviceInfoEntity setDtcStyle(String dtcStyle) {
		this.dtcStyle = dtcStyle;
		return this;
	}

	public String getFrameCommand() {
		return frameCommand;
	}

	public DeviceInfoEntity setFrameCommand(String frameCommand) {
		this.frameCommand = frameCommand;
		return this;
	}

	public String getXsetCommand() {
		return xsetCommand;
	}

	public DeviceInfoEntity setXsetCommand(String xsetCommand) {
		this.xsetCommand = xsetCommand;
		return this;
	}

	public String getParaCommand() {
		return paraCommand;
	}

	public DeviceInfoEntity setParaCommand(String paraCommand) {
		this.paraCommand = paraCommand;
		return this;
	}

	public Integer getCylinderNumber() {
		return cylinderNumber;
	}

	/**
	 * Any Integer is stored, including zero or negative values, since there is no range check.
	 */
	public DeviceInfoEntity setCylinderNumber(Integer cylinderNumber) {
		this.cylinderNumber = cylinderNumber;
		return this;
	}

	public List<EcuInfoEntity> getEcuInfos() {
		return ecuInfos;
	}

	/**
	 * Stores the caller's list without copying it, so later additions to that list show up through
	 * getEcuInfos.
	 */
	public DeviceInfoEntity setEcuInfos(List<EcuInfoEntity> ecuInfos) {
		this.ecuInfos = ecuInfos;
		return this;
	}

	public List<VehicleInfoEntity> getVehicleInfos() {
		return vehicleInfos;
	}

	/**
	 * Same sharing rule as setEcuInfos: the list passed in is the list returned later.
	 */
	public DeviceInfoEntity setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
		this.vehicleInfos = vehicleInfos;
		return this;
	}

	public String getRequestEcuStyle() {
		return requestEcuStyle;
	}

	public DeviceInfoEntity setRequestEcuStyle(String requestEcuStyle) {
		this.requestEcuStyle = requestEcuStyle;
		return this;
	}

	public String getRequestEcuConfig() {
		return requestEcuConfig;
	}

	public DeviceInfoEntity setRequestEcuConfig(String requestEcuConfig) {
		this.requestEcuConfig = requestEcuConfig;
		return this;
	}

	public String getProtocol() {
		return protocol;
	}

	public DeviceInfoEntity setProtocol(String protocol) {
		this.protocol = protocol;
		return this;
	}

	public String getDischargeLevel() {
		return dischargeLevel;
	}

	public DeviceInfoEntity setDischargeLevel(String dischargeLevel) {
		this.dischargeLevel = dischargeLevel;
		return this;
	}

	public String getHardWiFi() {
		return hardWiFi;
	}

	public DeviceInfoEntity setHardWiFi(String hardWiFi) {
		this.hardWiFi = hardWiFi;
		return this;
	}

	public String getDetectionType() {
		return detectionType;
	}

	public DeviceInfoEntity setDetectionType(String detectionType) {
		this.detectionType = detectionType;
		return this;
	}

	public String getExtension() {
		return extension;
	}

	public DeviceInfoEntity setExtension(String extension) {
		this.extension = extension;
		return this;
	}

	public Integer getCanResistance() {
		return canResistance;
	}

	/**
	 * Boxed, so null stands for an unreported state, as distinct from any numeric value the device
	 * sends.
	 */
	public DeviceInfoEntity setCanResistance(Integer canResistance) {
		this.canResistance = canResistance;
		return this;
	}

	public String getEcuHardware() {
		return ecuHardware;
	}

	public DeviceInfoEntity setEcuHardware(String ecuHardware) {
		this.ecuHardware = ecuHardware;
		return this;
	}

	public String getAssemblyBrandCode() {
		return assemblyBrandCode;
	}

	public DeviceInfoEntity setAssemblyBrandCode(String assemblyBrandCode) {
		this.assemblyBrandCode = assemblyBrandCode;
		return this;
	}

	public String getAssemblyBrandName() {
		return assemblyBrandName;
	}

	public DeviceInfoEntity setAssemblyBrandName(String assemblyBrandName) {
		this.assemblyBrandName = assemblyBrandName;
		return this;
	}

	public String getAssemblySeries() {
		return assemblySeries;
	}

	public DeviceInfoEntity setAssemblySeries(String assemblySeries) {
		this.assemblySeries = assemblySeries;
		return this;
	}

	public String getAssemblySeriesCode() {
		return assemblySeriesCode;
	}

	public DeviceInfoEntity setAssemblySeriesCode(String assemblySeriesCode) {
		this.assemblySeriesCode = assemblySeriesCode;
		return this;
	}

	public String getAssemblyModel() {
		return assemblyModel;
	}

	public DeviceInfoEntity setAssemblyModel(String assemblyModel) {
		this.assemblyModel = assemblyModel;
		return this;
	}

	public String getAssemblyModelCode() {
		return assemblyModelCode;
	}

	public DeviceInfoEntity setAssemblyModelCode(String assemblyModelCode) {
		this.assemblyModelCode = assemblyModelCode;
		return this;
	}

	public String getAssemblyType() {
		return assemblyType;
	}

	public DeviceInfoEntity setAssemblyType(String assemblyType) {
		this.assemblyType = assemblyType;
		return this;
	}

	public String getAssemblyTypeName() {
		return assemblyTypeName;
	}

	/**
	 * Last of the chained setters. Like the others it only assigns the field and returns this.
	 */
	public DeviceInfoEntity setAssemblyTypeName(String assemblyTypeName) {
		this.assemblyTypeName = assemblyTypeName;
		return this;
	}
}

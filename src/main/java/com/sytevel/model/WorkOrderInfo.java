/*
 * Holds one work order's details as a mutable, serializable bean. It covers customer and vehicle
 * data, appointment and service fields, fault and survey status, vehicle state strings, two sets
 * of front and rear axle entries, and nested lists of WorkOrder and LabelBean. Nothing is
 * computed: each getter returns exactly what its setter stored, with no validation, copying or
 * null checks, so callers may fill and read fields in any order. Two accessor pairs share storage
 * with another pair: getMesg/setMesg use message, and getDistance/setDistance use
 * carStationDistance.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.List;

public class WorkOrderInfo implements Serializable {

	/**
	 * The UID is fixed and explicit, so Java does not derive one from the class shape. Adding or
	 * removing fields keeps the same ID, and older serialized instances still deserialize, with
	 * missing fields left at their defaults. Change it only when a layout change must reject old
	 * data.
	 */
	private static final long serialVersionUID = -1;
	private String activityExchange;
	private String stationName;
	/**
	 * The fields ending in One and Two form two parallel sets of front and rear axle factory and
	 * type entries. Each is an independent string, and nothing ties one set to the other.
	 */
	private	String frontAxleFactoryOne;
	private	String frontAxleTypeOne;
	private	String rearAxleFactoryOne;
	private	String rearAxleTypeOne;
	private	String frontAxleFactoryTwo;
	private	String frontAxleTypeTwo;
	private	String rearAxleFactoryTwo;
	private	String rearAxleTypeTwo;
	private String warnFlag;
	private String bigCustomer;//大客
	private String roleType;
	private String commodityCar;

	public  String getActivityExchange() {
		return activityExchange;
	}

	public  void setActivityExchange(String activityExchange) {
		this.activityExchange = activityExchange;
	}

	public  String getStationName() {
		return stationName;
	}

	public  void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public  String getFrontAxleFactoryOne() {
		return frontAxleFactoryOne;
	}

	public  void setFrontAxleFactoryOne(String frontAxleFactoryOne) {
		this.frontAxleFactoryOne = frontAxleFactoryOne;
	}

	public  String getFrontAxleTypeOne() {
		return frontAxleTypeOne;
	}

	public  void setFrontAxleTypeOne(String frontAxleTypeOne) {
		this.frontAxleTypeOne = frontAxleTypeOne;
	}

	public  String getRearAxleFactoryOne() {
		return rearAxleFactoryOne;
	}

	public  void setRearAxleFactoryOne(String rearAxleFactoryOne) {
		this.rearAxleFactoryOne = rearAxleFactoryOne;
	}

	public  String getRearAxleTypeOne() {
		return rearAxleTypeOne;
	}

	public  void setRearAxleTypeOne(String rearAxleTypeOne) {
		this.rearAxleTypeOne = rearAxleTypeOne;
	}

	public  String getFrontAxleFactoryTwo() {
		return frontAxleFactoryTwo;
	}

	public  void setFrontAxleFactoryTwo(String frontAxleFactoryTwo) {
		this.frontAxleFactoryTwo = frontAxleFactoryTwo;
	}

	public  String getFrontAxleTypeTwo() {
		return frontAxleTypeTwo;
	}

	public  void setFrontAxleTypeTwo(String frontAxleTypeTwo) {
		this.frontAxleTypeTwo = frontAxleTypeTwo;
	}

	public  String getRearAxleFactoryTwo() {
		return rearAxleFactoryTwo;
	}

	public  void setRearAxleFactoryTwo(String rearAxleFactoryTwo) {
		this.rearAxleFactoryTwo = rearAxleFactoryTwo;
	}

	public  String getRearAxleTypeTwo() {
		return rearAxleTypeTwo;
	}

	public  void setRearAxleTypeTwo(String rearAxleTypeTwo) {
		this.rearAxleTypeTwo = rearAxleTypeTwo;
	}

	public String getWarnFlag() {
		return warnFlag;
	}

	public void setWarnFlag(String warnFlag) {
		this.warnFlag = warnFlag;
	}

	public String getBigCustomer() {
		return bigCustomer;
	}

	public void setBigCustomer(String bigCustomer) {
		this.bigCustomer = bigCustomer;
	}

	public String getCommodityCar() {
		return commodityCar;
	}

	public void setCommodityCar(String commodityCar) {
		this.commodityCar = commodityCar;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	/**
	 * Returns the stored list reference itself, or null if no list was ever set, so changes made
	 * through the returned list are seen by this object too.
	 */
	public List<WorkOrder> getWorkOrderList() {
		return workOrderList;
	}

	/**
	 * Keeps the caller's list by reference without copying it, so later changes to that list show
	 * up here and in toString. Serialization succeeds only if the list and every WorkOrder in it
	 * are themselves serializable.
	 */
	public void setWorkOrderList(List<WorkOrder> workOrderList) {
		this.workOrderList = workOrderList;
	}

	/**
	 * Declared between accessors rather than with the other fields. Java allows this, it changes
	 * nothing about initialization, and the field starts as null.
	 */
	private List<WorkOrder> workOrderList;
	/**
	 * message has two accessor pairs. This one and getMesg/setMesg below read and write the same
	 * field, so a value set through either name is returned by both.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSecCode() {
		return secCode;
	}

	public void setSecCode(String secCode) {
		this.secCode = secCode;
	}

	public String getSecName() {
		return secName;
	}

	public void setSecName(String secName) {
		this.secName = secName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Alias for getMessage; there is no separate mesg field.
	 */
	public String getMesg() {
		return message;
	}

	public void setMesg(String message) {
		this.message = message;
	}

	public String getWoCode() {
		return woCode;
	}

	public void setWoCode(String woCode) {
		this.woCode = woCode;
	}

	/**
	 * Same reference rules as the work order list: null until set, and the returned list is the
	 * stored one, not a copy.
	 */
	public List<String> getUploadMsgList() {
		return  uploadMsgList;
	}

	public void setUploadMsgList(List<String> uploadMsgList) {
		this.uploadMsgList = uploadMsgList;
	}

	public String getIconStatus() {
		return iconStatus;
	}

	public void setIconStatus(String iconStatus) {
		this.iconStatus = iconStatus;
	}

	public String getCsWoCode() {
		return csWoCode;
	}

	public void setCsWoCode(String csWoCode) {
		this.csWoCode = csWoCode;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public String getAppointmentType() {
		return appointmentType;
	}

	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getCabinType() {
		return cabinType;
	}

	public void setCabinType(String cabinType) {
		this.cabinType = cabinType;
	}

	public String getChassisNum() {
		return chassisNum;
	}

	public void setChassisNum(String chassisNum) {
		this.chassisNum = chassisNum;
	}

	public String getEngineModel() {
		return engineModel;
	}

	public void setEngineModel(String engineModel) {
		this.engineModel = engineModel;
	}

	/**
	 * Apart from saleState, the int fields isOn, woStatus and isFirstMaintain start at Java's
	 * default 0, so an unset value cannot be told apart from an explicit 0.
	 */
	public int getIsOn() {
		return isOn;
	}

	public void setIsOn(int isOn) {
		this.isOn = isOn;
	}

	/**
	 * lat, lon and mileage are primitive doubles starting at 0.0. A record whose position was
	 * never filled reports coordinates 0.0, 0.0 rather than a missing value.
	 */
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getServiceProject() {
		return serviceProject;
	}

	public void setServiceProject(String serviceProject) {
		this.serviceProject = serviceProject;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserReflection() {
		return userReflection;
	}

	public void setUserReflection(String userReflection) {
		this.userReflection = userReflection;
	}

	public String getVinCode() {
		return vinCode;
	}

	public void setVinCode(String vinCode) {
		this.vinCode = vinCode;
	}

	public String getWoName() {
		return woName;
	}

	public void setWoName(String woName) {
		this.woName = woName;
	}

	public int getWoStatus() {
		return woStatus;
	}

	public void setWoStatus(int woStatus) {
		this.woStatus = woStatus;
	}

	public String getWoType() {
		return woType;
	}

	public void setWoType(String woType) {
		this.woType = woType;
	}

	/**
	 * Returns -1 until set, because the field starts at -1. Callers can use that to tell a
	 * never-filled delivery state from a real value such as 0.
	 */
	public int getSaleState() {
		return saleState;
	}

	public void setSaleState(int saleState) {
		this.saleState = saleState;
	}

	public String getFaultDesc() {
		return faultDesc;
	}

	public void setFaultDesc(String faultDesc) {
		this.faultDesc = faultDesc;
	}

	public String getFaultTime() {
		return faultTime;
	}

	public void setFaultTime(String faultTime) {
		this.faultTime = faultTime;
	}

	/**
	 * Shares carStationDistance with getCarStationDistance, so both names return the same string.
	 * The value is kept as text, so any unit or formatting comes from whoever set it.
	 */
	public String getDistance() {
		return carStationDistance;
	}

	/**
	 * Writing through setDistance also changes what getCarStationDistance returns, and vice versa.
	 */
	public void setDistance(String carStationDistance) {
		this.carStationDistance = carStationDistance;
	}

	public int getIsFirstMaintain() {
		return isFirstMaintain;
	}

	public void setIsFirstMaintain(int isFirstMaintain) {
		this.isFirstMaintain = isFirstMaintain;
	}

	public String getTruckType() {
		return truckType;
	}

	public void setTruckType(String truckType) {
		this.truckType = truckType;
	}

	public String getIsDeclarationStatus() {
		return isDeclarationStatus;
	}

	public void setIsDeclarationStatus(String isDeclarationStatus) {
		this.isDeclarationStatus = isDeclarationStatus;
	}

	public String getNextOpRecordKey() {
		return nextOpRecordKey;
	}

	public void setNextOpRecordKey(String nextOpRecordKey) {
		this.nextOpRecordKey = nextOpRecordKey;
	}

	public String getDeclarationType() {
		return declarationType;
	}

	public void setDeclarationType(String declarationType) {
		this.declarationType = declarationType;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getDreamCustomer() {
		return dreamCustomer;
	}

	public void setDreamCustomer(String dreamCustomer) {
		this.dreamCustomer = dreamCustomer;
	}

	public String getSuizhouSpecial() {
		return suizhouSpecial;
	}

	public void setSuizhouSpecial(String suizhouSpecial) {
		this.suizhouSpecial = suizhouSpecial;
	}

	/**
	 * Like the other lists, the LabelBean list is held by reference and is null until set. It and
	 * its elements must be serializable for this object to serialize.
	 */
	public List<LabelBean> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<LabelBean> labelList) {
		this.labelList = labelList;
	}

	public String getCarStationDistance() {
		return carStationDistance;
	}

	public void setCarStationDistance(String carStationDistance) {
		this.carStationDistance = carStationDistance;
	}

	/**
	 * The carState fields keep status, oil, speed, time and urea readings as strings, so no
	 * parsing or unit conversion happens here, and null means the value was never set.
	 */
	public String getCarState() {
		return carState;
	}

	public void setCarState(String carState) {
		this.carState = carState;
	}

	public String getCarStateOil() {
		return carStateOil;
	}

	public void setCarStateOil(String carStateOil) {
		this.carStateOil = carStateOil;
	}

	public String getCarStateSpeed() {
		return carStateSpeed;
	}

	public void setCarStateSpeed(String carStateSpeed) {
		this.carStateSpeed = carStateSpeed;
	}

	public String getCarStateTime() {
		return carStateTime;
	}

	public void setCarStateTime(String carStateTime) {
		this.carStateTime = carStateTime;
	}

	public String getCarStateUrea() {
		return carStateUrea;
	}

	public void setCarStateUrea(String carStateUrea) {
		this.carStateUrea = carStateUrea;
	}

	/**
	 * Builds the text by plain concatenation over every field, with string fields wrapped in
	 * single quotes. A null string prints as 'null' inside quotes, e.g. csWoCode='null', while
	 * numbers print bare, e.g. lat=0.0 and saleState=-1 on a fresh object. Lists print through
	 * their own toString, so each WorkOrder and LabelBean appears as it renders itself.
	 * carStationDistance appears once, even though two accessor pairs reach it.
	 */
	@Override
	public String toString() {
		return "WorkOrderInfo{" +
				"csWoCode='" + csWoCode + '\'' +
				", appointmentTime='" + appointmentTime + '\'' +
				", appointmentType='" + appointmentType + '\'' +
				", buyTime='" + buyTime + '\'' +
				", cabinType='" + cabinType + '\'' +
				", chassisNum='" + chassisNum + '\'' +
				", engineModel='" + engineModel + '\'' +
				", carCode='" + carCode + '\'' +
				", engineNumber='" + engineNumber + '\'' +
				", isOn=" + isOn +
				", lat=" + lat +
				", lon=" + lon +
				", mileage=" + mileage +
				", phone='" + phone + '\'' +
				", productCode='" + productCode + '\'' +
				", serviceProject='" + serviceProject + '\'' +
				", serviceType='" + serviceType + '\'' +
				", isFirstMaintain=" + isFirstMaintain +
				", time='" + time + '\'' +
				", userName='" + userName + '\'' +
				", userReflection='" + userReflection + '\'' +
				", vinCode='" + vinCode + '\'' +
				", woName='" + woName + '\'' +
				", woStatus=" + woStatus +
				", woType='" + woType + '\'' +
				", iconStatus='" + iconStatus + '\'' +
				", woCode='" + woCode + '\'' +
				", flag='" + flag + '\'' +
				", message='" + message + '\'' +
				", uploadMsgList=" + uploadMsgList +
				", secCode='" + secCode + '\'' +
				", secName='" + secName + '\'' +
				", saleState=" + saleState +
				", faultDesc='" + faultDesc + '\'' +
				", faultTime='" + faultTime + '\'' +
				", carStationDistance='" + carStationDistance + '\'' +
				", truckType='" + truckType + '\'' +
				", nextOpRecordKey='" + nextOpRecordKey + '\'' +
				", isDeclarationStatus='" + isDeclarationStatus + '\'' +
				", declarationType='" + declarationType + '\'' +
				", workOrderList=" + workOrderList +
				", roleType='" + roleType + '\'' +
				", bigCustomer='" + bigCustomer + '\'' +
				", commodityCar='" + commodityCar + '\'' +
				", dreamCustomer='" + dreamCustomer + '\'' +
				", warnFlag='" + warnFlag + '\'' +
				", frontAxleFactoryOne='" + frontAxleFactoryOne + '\'' +
				", frontAxleTypeOne='" + frontAxleTypeOne + '\'' +
				", rearAxleFactoryOne='" + rearAxleFactoryOne + '\'' +
				", rearAxleTypeOne='" + rearAxleTypeOne + '\'' +
				", frontAxleFactoryTwo='" + frontAxleFactoryTwo + '\'' +
				", frontAxleTypeTwo='" + frontAxleTypeTwo + '\'' +
				", rearAxleFactoryTwo='" + rearAxleFactoryTwo + '\'' +
				", rearAxleTypeTwo='" + rearAxleTypeTwo + '\'' +
				", carId='" + carId + '\'' +
				", carType='" + carType + '\'' +
				", stationName='" + stationName + '\'' +
				", activityExchange='" + activityExchange + '\'' +
				", suizhouSpecial='" + suizhouSpecial + '\'' +
				", labelList=" + labelList +
				", carState='" + carState + '\'' +
				", carStateOil='" + carStateOil + '\'' +
				", carStateSpeed='" + carStateSpeed + '\'' +
				", carStateTime='" + carStateTime + '\'' +
				", carStateUrea='" + carStateUrea + '\'' +
				'}';
	}

	/**
	 * The fields sit after the methods, which has no effect on behavior. toString lists them in
	 * its own fixed order, so a new field must be added to toString by hand to appear in its
	 * output.
	 */
	private String csWoCode;// 细化主键
	private String appointmentTime; // 预约时间
    private String appointmentType; //   预约类型
    private String carCode; // 车辆主键
    private String buyTime; // 购车时间
    private String cabinType;  // 驾驶室
    private String chassisNum; // 底盘型号
    private String engineModel; // 发动机型号
    private String engineNumber; // 发动机号
    private int isOn;
    private double lat; // 纬度
    private double lon; // 经度
    private double mileage; // 里程
    private String phone; // 电话
    private String productCode; // 产品编码
    private String serviceProject; // 服务项目
    private String serviceType; // 服务类型
    private int isFirstMaintain; // 是否是首保
    private String time; // 时间
    private String userName; // 客户姓名
    private String userReflection; // 客户描述
    private String vinCode; // vin码
    private String woName; // 工单名称
    private int woStatus; // 订单状态
    private String woType; // 订单类型
    private String iconStatus;	// 工单转派状态
	private String woCode;	 // 工单编码
	private String flag;
	private String message;
	private List<String> uploadMsgList;
	private String secCode;
	private String secName;
	/**
	 * Initialized to -1 instead of the default 0, which marks the state as not yet known. An
	 * instance deserialized from a stream that lacks this field gets 0, not -1, because field
	 * initializers do not run during deserialization of a Serializable class.
	 */
	private int saleState = -1;//车辆是否已交付
	private String  faultDesc;// 描述
	private String  faultTime;//故障时间
	/**
	 * Backing field for both getDistance/setDistance and
	 * getCarStationDistance/setCarStationDistance.
	 */
	private String carStationDistance;
	private String truckType;//车型
	private String nextOpRecordKey;//下步操作
	private String isDeclarationStatus;//是否调研关闭
	private String declarationType;//调研类型
    private List<LabelBean> labelList;

	private String carId;
	private String carType;
	/**
	 * Kept separately from bigCustomer, and nothing here keeps the two flags consistent with each
	 * other.
	 */
	private String dreamCustomer;//大客户标识
	private String suizhouSpecial;

	private String carState;
	private String carStateOil;
	private String carStateSpeed;
	private String carStateTime;
	private String carStateUrea;
}

/*
 * Stores one service record as a serializable bean. It holds operation and handling times,
 * accounts, descriptions, station and closing details, pricing values with a list of
 * QueryPriceModel offers, two photo lists and activity fields. Each field is independent: apart
 * from toString, which concatenates all of them for logging, no method reads one field to change
 * another, and no setter validates its input. Text fields start as null and int fields as 0 until
 * a setter or the ten-argument constructor fills them, and list fields hold whatever list the
 * caller passed in.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceRecord implements Serializable {
	/**
	 * Fixed serialization version; keep it across changes to the fields, because a new value makes
	 * records serialized with the old one fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1;

	public ServiceRecord() {
	}

	/**
	 * Fills the title, its colour, the three time values, the receiving and handling accounts,
	 * their descriptions and the state; all other fields, including handleWay and orderTime, stay
	 * null and the int fields stay 0.
	 */
	public ServiceRecord(String title, String titleColor, String useTime, String arriveTime, String recAccount, String recDesc, String handleTime, String handleAccount, String handleDes, String state) {
		this.title = title;
		this.titleColor = titleColor;
		this.useTime = useTime;
		this.arriveTime = arriveTime;
		this.recAccount = recAccount;
		this.recDesc = recDesc;
		this.handleTime = handleTime;
		this.handleAccount = handleAccount;
		this.handleDes = handleDes;
		this.recDesc = recDesc;
		this.state = state;
	}

	/**
	 * Like the other text fields, null means never set; toString prints such a field as
	 * curOperateUser='null'.
	 */
	private String curOperateUser;

	public String getCurOperateUser() {
		return curOperateUser;
	}

	public void setCurOperateUser(String curOperateUser) {
		this.curOperateUser = curOperateUser;
	}

	private String serviceCar; //服务商车辆


	public void setServiceCar(String serviceCar) {
		this.serviceCar = serviceCar;
	}

	public String getServiceCar() {
		return serviceCar;
	}


	private String signTime;//签到时间

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getSignTime() {
		return signTime;
	}

	private String signUser;//签到人员

	public void setSignUser(String signUser) {
		this.signUser = signUser;
	}

	public String getSignUser() {
		return signUser;
	}

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String titleColor;

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * Times are kept as text and nothing here parses them, so format is up to the code that sets
	 * them. Comparing two with String compareTo orders by characters, which matches time order
	 * only if the format sorts that way.
	 */
	private String useTime;

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	private String handleTime;

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	private String handleAccount;

	public String getHandleAccount() {
		return handleAccount;
	}

	public void setHandleAccount(String handleAccount) {
		this.handleAccount = handleAccount;
	}

	private String handleDes;

	public String getHandleDes() {
		return handleDes;
	}

	public void setHandleDes(String handleDes) {
		this.handleDes = handleDes;
	}

	private String handleWay;

	public String getHandleWay() {
		return handleWay;
	}

	public void setHandleWay(String handleWay) {
		this.handleWay = handleWay;
	}

	private String orderTime;//下单时间
	private String serviceSetOrder;//服务单下单时间
	private String arriveTime;
	private String stationName;//服务站名称
	private String recTime;//回单时间
	private String scanAccount;
	private String recPos;
	private String applelyTime;
	private String applelyAccount;
	private String closeDesc; // 关单描述
	private String approved; // 审核状态
	private String stationDesc; // 回单描述
	private String driverDesc; // 司机端描述
	/**
	 * Held as free text; nothing here restricts which values state, approved or closeType may
	 * take, so any string, including null, is accepted.
	 */
	private String state;
	private String recAccount;
	private String recDesc;

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getServiceSetOrder() {
		return serviceSetOrder;
	}

	public void setServiceSetOrder(String serviceSetOrder) {
		this.serviceSetOrder = serviceSetOrder;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getRecTime() {
		return recTime;
	}

	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}

	public String getScanAccount() {
		return scanAccount;
	}

	public void setScanAccount(String scanAccount) {
		this.scanAccount = scanAccount;
	}

	public String getRecPos() {
		return recPos;
	}

	public void setRecPos(String recPos) {
		this.recPos = recPos;
	}

	public String getApplelyTime() {
		return applelyTime;
	}

	public void setApplelyTime(String applelyTime) {
		this.applelyTime = applelyTime;
	}

	public String getApplelyAccount() {
		return applelyAccount;
	}

	public void setApplelyAccount(String applelyAccount) {
		this.applelyAccount = applelyAccount;
	}

	public String getCloseDesc() {
		return closeDesc;
	}

	public void setCloseDesc(String closeDesc) {
		this.closeDesc = closeDesc;
	}

	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	public String getStationDesc() {
		return stationDesc;
	}

	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}

	public String getDriverDesc() {
		return driverDesc;
	}

	public void setDriverDesc(String driverDesc) {
		this.driverDesc = driverDesc;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRecDesc() {
		return recDesc;
	}

	public void setRecDesc(String recDesc) {
		this.recDesc = recDesc;
	}

	public String getRecAccount() {
		return recAccount;
	}

	public void setRecAccount(String recAccount) {
		this.recAccount = recAccount;
	}

	public String getReviewDesc() {
		return reviewDesc;
	}

	public void setReviewDesc(String reviewDesc) {
		this.reviewDesc = reviewDesc;
	}

	private String reviewDesc; // 审核描述
	private String followObj; // 用车对象
	/**
	 * The int fields here and isShippingPart default to 0, so a record never given a value cannot
	 * be told apart from one set to 0 explicitly.
	 */
	private int treatment; // 处理方式
	/**
	 * No setter ties the two image counts together, so imgCntUploaded can exceed imgCntTotal or go
	 * negative; code that shows progress, say 3 of 5 uploaded, must check the pair itself.
	 */
	private int imgCntUploaded; // 已上传图片数
	private int imgCntTotal; // 需上传图片数
	private String estimateReceiveTime;//预计修好时间
	private String maintainProject;//维修项目
	private String closeType;//关单方式
	//维修站选择关单方式时需要的字段
	private String serverPerson;//服务人员
	private String serverTel;//服务电话
	private String mainLossPartsFault;//主要遗失/故障件名称
	/**
	 * Price values such as offer and additional are kept as strings, so any arithmetic needs
	 * parsing by the caller, and a malformed value only fails at that point.
	 */
	private String guaranteeType;//维修费用类型
	private String offer;//报价
	private String status;//状态
	/**
	 * Each element is a QueryPriceModel, so toString prints this list through that class's
	 * toString. For the usual JDK lists that gives one QueryPriceModel{...} block per offer inside
	 * square brackets, and null prints as null.
	 */
	private List<QueryPriceModel> additionalList;//报价列表
	private String truckType;
	private String additional;//附加价格


	public String getTruckType() {
		return truckType;
	}

	public void setTruckType(String truckType) {
		this.truckType = truckType;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing the returned list
	 * changes this record.
	 */
	public ArrayList<ServiceRecordPhoto> getExaminePhotoList() {
		return examinePhotoList;
	}

	/**
	 * Keeps the caller's list rather than a copy; later changes the caller makes to that list show
	 * up here, and passing null sets the field to null.
	 */
	public void setExaminePhotoList(ArrayList<ServiceRecordPhoto> examinePhotoList) {
		this.examinePhotoList = examinePhotoList;
	}

	public ArrayList<ServiceRecordPhoto> getRepairPhotoList() {
		return repairPhotoList;
	}

	public void setRepairPhotoList(ArrayList<ServiceRecordPhoto> repairPhotoList) {
		this.repairPhotoList = repairPhotoList;
	}

	public int getImgCntUploaded() {
		return imgCntUploaded;
	}

	public void setImgCntUploaded(int imgCntUploaded) {
		this.imgCntUploaded = imgCntUploaded;
	}

	public int getImgCntTotal() {
		return imgCntTotal;
	}

	public void setImgCntTotal(int imgCntTotal) {
		this.imgCntTotal = imgCntTotal;
	}

	private String activeName;//活动名称
	private String activeNum;//活动编号
	private String activeResult;//活动结果
	private String preferentialTitle;//优惠标题

	/**
	 * Serializing the record writes these lists and every element in them, so writeObject throws
	 * NotSerializableException if an element's class is not serializable; the declared ArrayList
	 * type keeps the list object itself serializable.
	 */
	private ArrayList<ServiceRecordPhoto> examinePhotoList;
	private ArrayList<ServiceRecordPhoto> repairPhotoList;

	public String getOpRecordKey() {
		return opRecordKey;
	}

	public void setOpRecordKey(String opRecordKey) {
		this.opRecordKey = opRecordKey;
	}

	/**
	 * Declared after its accessors; Java resolves field names across the whole class body, so the
	 * order here has no effect.
	 */
	private String opRecordKey;//回单信息Key

	public String getEstimateReceiveTime() {
		return estimateReceiveTime;
	}

	public void setEstimateReceiveTime(String estimateReceiveTime) {
		this.estimateReceiveTime = estimateReceiveTime;
	}

	public String getMaintainProject() {
		return maintainProject;
	}

	public void setMaintainProject(String maintainProject) {
		this.maintainProject = maintainProject;
	}

	public String getCloseType() {
		return closeType;
	}

	public void setCloseType(String closeType) {
		this.closeType = closeType;
	}

	public String getServerPerson() {
		return serverPerson;
	}

	public void setServerPerson(String serverPerson) {
		this.serverPerson = serverPerson;
	}

	public String getServerTel() {
		return serverTel;
	}

	public void setServerTel(String serverTel) {
		this.serverTel = serverTel;
	}

	public String getMainLossPartsFault() {
		return mainLossPartsFault;
	}

	public void setMainLossPartsFault(String mainLossPartsFault) {
		this.mainLossPartsFault = mainLossPartsFault;
	}

	public String getGuaranteeType() {
		return guaranteeType;
	}

	public void setGuaranteeType(String guaranteeType) {
		this.guaranteeType = guaranteeType;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<QueryPriceModel> getAdditionalList() {
		return additionalList;
	}

	public void setAdditionalList(List<QueryPriceModel> additionalList) {
		this.additionalList = additionalList;
	}

	public String getFollowObj() {
		return followObj;
	}

	public void setFollowObj(String followObj) {
		this.followObj = followObj;
	}

	public int getTreatment() {
		return treatment;
	}

	public void setTreatment(int treatment) {
		this.treatment = treatment;
	}

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public String getActiveNum() {
		return activeNum;
	}

	public void setActiveNum(String activeNum) {
		this.activeNum = activeNum;
	}

	public String getActiveResult() {
		return activeResult;
	}

	public void setActiveResult(String activeResult) {
		this.activeResult = activeResult;
	}


	public String getPreferentialTitle() {
		return preferentialTitle;
	}

	public void setPreferentialTitle(String preferentialTitle) {
		this.preferentialTitle = preferentialTitle;
	}

	/**
	 * Stored as an int rather than a boolean, so the meaning of each number rests with the code
	 * that sets and reads it; with getIsShippingPart and setIsShippingPart, bean tools see a
	 * property named isShippingPart.
	 */
	private int isShippingPart;//是否取件

	public int getIsShippingPart() {
		return isShippingPart;
	}

	public void setIsShippingPart(int isShippingPart) {
		this.isShippingPart = isShippingPart;
	}

	/**
	 * Builds one long string from every field in a fixed order that differs from declaration
	 * order. List fields are rendered through their own toString, so a record with many offers or
	 * photos yields a long line, and any change to QueryPriceModel.toString changes this output
	 * too.
	 */
	@Override
	public String toString() {

		return "ServiceRecord{" +
				"title='" + title + '\'' +
				", titleColor='" + titleColor + '\'' +
				", useTime='" + useTime + '\'' +
				", handleTime='" + handleTime + '\'' +
				", handleAccount='" + handleAccount + '\'' +
				", handleDes='" + handleDes + '\'' +
				", handleWay='" + handleWay + '\'' +
				", curOperateUser='" + curOperateUser + '\'' +
				", orderTime='" + orderTime + '\'' +
				", serviceSetOrder='" + serviceSetOrder + '\'' +
				", arriveTime='" + arriveTime + '\'' +
				", stationName='" + stationName + '\'' +
				", recTime='" + recTime + '\'' +
				", scanAccount='" + scanAccount + '\'' +
				", recPos='" + recPos + '\'' +
				", applelyTime='" + applelyTime + '\'' +
				", applelyAccount='" + applelyAccount + '\'' +
				", closeDesc='" + closeDesc + '\'' +
				", approved='" + approved + '\'' +
				", stationDesc='" + stationDesc + '\'' +
				", driverDesc='" + driverDesc + '\'' +
				", state='" + state + '\'' +
				", recDesc='" + recDesc + '\'' +
				", recAccount='" + recAccount + '\'' +
				", reviewDesc='" + reviewDesc + '\'' +
				", followObj='" + followObj + '\'' +
				", serviceCar='" + serviceCar + '\'' +
				", signTime='" + signTime + '\'' +
				", signUser='" + signUser + '\'' +
				", activeName='" + activeName + '\'' +
				", activeNum='" + activeNum + '\'' +
				", activeResult='" + activeResult + '\'' +
				", preferentialTitle='" + preferentialTitle + '\'' +
				", opRecordKey='" + opRecordKey + '\'' +
				", treatment=" + treatment +
				", imgCntUploaded=" + imgCntUploaded +
				", imgCntTotal=" + imgCntTotal +
				", examinePhotoList=" + examinePhotoList +
				", repairPhotoList=" + repairPhotoList +
				", estimateReceiveTime='" + estimateReceiveTime + '\'' +
				", maintainProject='" + maintainProject + '\'' +
				", closeType='" + closeType + '\'' +
				", serverPerson='" + serverPerson + '\'' +
				", serverTel='" + serverTel + '\'' +
				", mainLossPartsFault='" + mainLossPartsFault + '\'' +
				", guaranteeType='" + guaranteeType + '\'' +
				", offer='" + offer + '\'' +
				", status='" + status + '\'' +
				", additionalList=" + additionalList +
				", truckType='" + truckType + '\'' +
				", additional='" + additional + '\'' +
				", isShippingPart=" + isShippingPart +
				'}';
	}

	/**
	 * Static accessor for the serialization constant above; being static it is not a bean
	 * property, and it returns the same value for every instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}

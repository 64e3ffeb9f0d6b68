/*
 * Describes one order recorded while offline, as a row of the xUtils table OfflineOrderInfo. Only
 * the fields with @Column become table columns. Values put in the unannotated fields, such as vin,
 * woCode, carNumber or the repair coordinates, live only on the object in memory and come back
 * empty when a row is read from the database. The ORM builds rows through the no-argument
 * constructor and the column fields, while app code fills an order through the six-argument
 * constructor and the setters.
 */
package com.welvivik.offline.entry;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Description:离线订单对象
 */
@Table(name = "OfflineOrderInfo")
public class OfflineOrderInfo implements Serializable {
    /**
     * Each column name here matches its field name, so renaming a field keeps the stored column.
     * Changing a name attribute makes the mapping point at a different column than the rows saved
     * under the old name.
     */
    @Column(name = "account")
    private String account;
    /**
     * This is the plate as the user typed it, kept apart from carNumber, which has no column.
     */
    @Column(name = "inputCarNumber")
    private String inputCarNumber;//所填车牌号
    private String createTime;
    /**
     * It is spelled intputCarCode in the getter, setter and toString too, so a rename must change
     * all of them together. It is not stored either.
     */
    private String intputCarCode;
    @Column(name = "meetDateTime")
    private String meetDateTime;
    @Column(name = "departDateTime")
    private String departDateTime;
    @Column(isId = true, name = "id", property = "NOT NULL")
    private int id;
    /**
     * This is kept as an int flag rather than a boolean. The six-argument constructor sets it, and
     * an object built with the no-argument constructor leaves it at 0.
     */
    @Column(name = "isReport")
    private int isReport;
    @Column(name = "meetComment")
    private String meetComment;
    @Column(name = "meetLocation")
    private String meetLocation;
    @Column(name = "meetLonLat")
    private String meetLonLat;
    /**
     * It is held as text, like the other timestamps here, so two values compare as strings unless
     * they are parsed first.
     */
    @Column(name = "batchTimestamp")
    private String batchTimestamp;
    @Column(name = "pswChecked")
    private String pswChecked;
    @Column(name = "qrCode")
    private String qrCode;
    @Column(name = "serviceStationId")
    private String serviceStationId;
    @Column(name = "serviceStationName")
    private String serviceStationName;
    @Column(name = "serviceType")
    private String serviceType;
    @Column(name = "timestamp")
    private String timestamp;
    private String vin;
    private String woCode;
    @Column(name = "woStatus")
    private String woStatus;
    @Column(name = "woType")
    private String woType;
    private String carType;
    private String stationName;
    private String userName;
    private String carVin;
    private String carNumber;
    /**
     * The coordinates are primitive doubles, so an unset value reads as 0.0 and cannot be told
     * apart from a real zero coordinate.
     */
    private double repairLon;
    private double repairLat;
    private String userPhone;
    /**
     * Unlike the other times, this one is stored as a long, and it stays 0 until set.
     */
    @Column(name = "reportTime")
    private long reportTime;

    private String woTypeStr;
    private String secdStation;

    /**
     * xUtils creates an object through this constructor for each row it loads, so removing it
     * stops queries on this table from building results.
     */
    public OfflineOrderInfo() {
    }

    /**
     * Only six fields are filled. woStatus comes before serviceType in the parameters, and both
     * are Strings, so swapping the two arguments compiles but stores each value in the other
     * field. Every other field stays null, 0 or 0.0.
     */
    public OfflineOrderInfo(String account, String inputCarNumber, String woStatus, String serviceType, String meetDateTime, int isReport) {
        this.account = account;
        this.inputCarNumber = inputCarNumber;
        this.serviceType = serviceType;
        this.woStatus = woStatus;
        this.meetDateTime = meetDateTime;
        this.isReport = isReport;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIntputCarCode() {
        return intputCarCode;
    }

    public void setIntputCarCode(String intputCarCode) {
        this.intputCarCode = intputCarCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDepartDateTime() {
        return departDateTime;
    }

    public void setDepartDateTime(String departDateTime) {
        this.departDateTime = departDateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInputCarNumber() {
        return inputCarNumber;
    }

    public void setInputCarNumber(String inputCarNumber) {
        this.inputCarNumber = inputCarNumber;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public String getMeetComment() {
        return meetComment;
    }

    public void setMeetComment(String meetComment) {
        this.meetComment = meetComment;
    }

    public String getMeetDateTime() {
        return meetDateTime;
    }

    public void setMeetDateTime(String meetDateTime) {
        this.meetDateTime = meetDateTime;
    }

    public String getMeetLocation() {
        return meetLocation;
    }

    public void setMeetLocation(String meetLocation) {
        this.meetLocation = meetLocation;
    }

    public String getMeetLonLat() {
        return meetLonLat;
    }

    public void setMeetLonLat(String meetLonLat) {
        this.meetLonLat = meetLonLat;
    }

    public String getBatchTimestamp() {
        return batchTimestamp;
    }

    public void setBatchTimestamp(String batchTimestamp) {
        this.batchTimestamp = batchTimestamp;
    }

    public String getPswChecked() {
        return pswChecked;
    }

    public void setPswChecked(String pswChecked) {
        this.pswChecked = pswChecked;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(String woStatus) {
        this.woStatus = woStatus;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * carNumber and carVin are separate from inputCarNumber and vin, and setting one pair does not
     * change the other.
     */
    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public double getRepairLat() {
        return repairLat;
    }

    public void setRepairLat(double repairLat) {
        this.repairLat = repairLat;
    }

    public double getRepairLon() {
        return repairLon;
    }

    public void setRepairLon(double repairLon) {
        this.repairLon = repairLon;
    }

    public String getSecdStation() {
        return secdStation;
    }

    public void setSecdStation(String secdStation) {
        this.secdStation = secdStation;
    }

    public String getWoTypeStr() {
        return woTypeStr;
    }

    public void setWoTypeStr(String woTypeStr) {
        this.woTypeStr = woTypeStr;
    }

    @Override
    public String toString() {
        // The fields are listed in a different order from their declaration. repairLat and
        // repairLon are wrapped in quotes even though they are doubles. For an order made by the
        // six-argument constructor, it prints id=0, reportTime=0 and repairLat='0.0', and unset
        // strings show as vin='null'.
        return "OfflineOrderInfo{" +
                "account='" + account + '\'' +
                ", id=" + id +
                ", timestamp='" + timestamp + '\'' +
                ", pswChecked='" + pswChecked + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", woCode='" + woCode + '\'' +
                ", woStatus='" + woStatus + '\'' +
                ", woType='" + woType + '\'' +
                ", inputCarNumber='" + inputCarNumber + '\'' +
                ", vin='" + vin + '\'' +
                ", serviceStationId='" + serviceStationId + '\'' +
                ", serviceStationName='" + serviceStationName + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", meetComment='" + meetComment + '\'' +
                ", meetDateTime='" + meetDateTime + '\'' +
                ", meetLonLat='" + meetLonLat + '\'' +
                ", meetLocation='" + meetLocation + '\'' +
                ", departDateTime='" + departDateTime + '\'' +
                ", isReport=" + isReport +
                ", reportTime=" + reportTime +
                ", batchTimestamp='" + batchTimestamp + '\'' +
                ", createTime='" + createTime + '\'' +
                ", intputCarCode='" + intputCarCode + '\'' +
                ", carType='" + carType + '\'' +
                ", stationName='" + stationName + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", repairLat='" + repairLat + '\'' +
                ", repairLon='" + repairLon + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", carVin='" + carVin + '\'' +
                ", secdStation='" + secdStation + '\'' +
                ", woTypeStr='" + woTypeStr + '\'' +
                '}';
    }
}

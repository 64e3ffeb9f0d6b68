package com.welvivik.mvp.entry;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The signed-in account (login answer), kept in the UserInfo table of the xUtils database.
 */
@Table(name = "UserInfo")
public class UserInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this key on insert; it has no getter or setter here.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Like uuid, secServiceCode, secStationName and stationEnable, userName has no accessor here
     * and is reached only through the table mapping and toString.
     */
    @Column(name = "userName")
    private String userName;
    @Column(name = "accountId")
    private String accountId;
    @Column(name = "accountName")
    private String accountName;
    /**
     * Saved in the column exactly as setPassword received it.
     */
    @Column(name = "password")
    private String password;
    /**
     * Read-only here: it has a getter and no setter.
     */
    @Column(name = "token")
    private String token;
    @Column(name = "phone")
    private String phone;
    @Column(name = "roleCode")
    private String roleCode;
    /**
     * Primary station id and code; the sec* fields below hold a second station.
     */
    @Column(name = "serviceId")
    private String serviceId;
    @Column(name = "serviceCode")
    private String serviceCode;
    @Column(name = "serviceStationName")
    private String serviceStationName;
    @Column(name = "secServiceId")
    private String secServiceId;
    @Column(name = "secServiceCode")
    private String secServiceCode;
    @Column(name = "secStationName")
    private String secStationName;
    @Column(name = "virtualFlag")
    private String virtualFlag;
    @Column(name = "stationEnable")
    private String stationEnable;
    @Column(name = "uuid")
    private String uuid;
    /**
     * Auto flag as text; setIsAuto stores whatever string it is given.
     */
    @Column(name = "isAuto")
    private String isAuto;
    /**
     * Time text set by setTime; this class does not fix its format.
     */
    @Column(name = "time")
    private String time;

    public String getAccountId() {
        return accountId;
    }

    /**
     * Setters exist only for accountId, accountName, password, phone, isAuto and time; the other
     * columns cannot be changed through this class.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public String getSecServiceId() {
        return secServiceId;
    }

    public String getVirtualFlag() {
        return virtualFlag;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists every column, password and token included.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", userName=" + userName +
                ", accountId=" + accountId +
                ", accountName=" + accountName +
                ", password=" + password +
                ", token=" + token +
                ", phone=" + phone +
                ", roleCode=" + roleCode +
                ", serviceId=" + serviceId +
                ", serviceStationName=" + serviceStationName +
                ", secServiceId=" + secServiceId +
                ", secServiceCode=" + secServiceCode +
                ", secStationName=" + secStationName +
                ", virtualFlag=" + virtualFlag +
                ", stationEnable=" + stationEnable +
                ", uuid=" + uuid +
                ", isAuto=" + isAuto +
                ", time=" + time +
                "}";
    }
}

/*
 * Holds one service record's booking time, usage time, plate, position, star rating and comment,
 * plus a list of ServiceProcessInfo steps, all behind plain getters and setters. It implements
 * Serializable, but writing an instance only succeeds if the list and its elements can be
 * serialized too.
 */
package com.sytevel.model.middata;

import com.sytevel.model.ServiceProcessInfo;

import java.io.Serializable;
import java.util.List;

public class ServiceProcessInfoData implements Serializable{
    /**
     * An explicit ID stops the JVM from computing one, so streams written earlier still read back
     * as long as this value is kept.
     */
    private  static  final long serialVersionUID = -1L;

    /**
     * Both times are plain strings, so no date format is parsed or checked here.
     */
    private String appointmentTime; //预约时间
    private String carTime; //用车时间
    private String scanAccount; //车牌
    private String scanPosition; //位置
    /**
     * A double, so half stars such as 4.5 fit, and it reads 0.0 when never set.
     */
    private double starNum; //评价星数
    private String userExplain; //评论内容

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getCarTime() {
        return carTime;
    }

    public void setCarTime(String carTime) {
        this.carTime = carTime;
    }

    public String getScanAccount() {
        return scanAccount;
    }

    public void setScanAccount(String scanAccount) {
        this.scanAccount = scanAccount;
    }

    public String getScanPosition() {
        return scanPosition;
    }

    public void setScanPosition(String scanPosition) {
        this.scanPosition = scanPosition;
    }

    public double getStarNum() {
        return starNum;
    }

    public void setStarNum(double starNum) {
        this.starNum = starNum;
    }

    public String getUserExplain() {
        return userExplain;
    }

    public void setUserExplain(String userExplain) {
        this.userExplain = userExplain;
    }

    public List<ServiceProcessInfo> getServiceProcessList() {
        return serviceProcessList;
    }

    public void setServiceProcessList(List<ServiceProcessInfo> serviceProcessList) {
        this.serviceProcessList = serviceProcessList;
    }


    /**
     * Null until setServiceProcessList is called, and toString then prints it through the list's
     * own toString.
     */
    private List<ServiceProcessInfo> serviceProcessList;

    @Override
    public String toString() {
        return "ServiceProcessInfoData{" +
                "appointmentTime='" + appointmentTime + '\'' +
                ", carTime='" + carTime + '\'' +
                ", scanAccount='" + scanAccount + '\'' +
                ", scanPosition='" + scanPosition + '\'' +
                ", starNum=" + starNum +
                ", userExplain='" + userExplain + '\'' +
                ", serviceProcessList=" + serviceProcessList +
                '}';
    }
}

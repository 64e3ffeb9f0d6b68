/*
 * Carries one location upload record of seven string fields, from work order number to latitude
 * and longitude, and lets Android pass it between components as a Parcelable. The Parcel
 * constructor, readFromParcel and writeToParcel share one field order, which differs from the
 * declaration order.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadLocationBean implements Parcelable {
    /**
     * Every value, time and coordinates included, is held as a string; nothing here parses or
     * checks it.
     */
    private String workOrderNo ;
    private String vin ;
    private String techAccount ;
    private String position ;
    private String time ;
    private String latitude ;
    private String longitude ;


    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public void setWorkOrderNo(String workOrderNo) {
        this.workOrderNo = workOrderNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTechAccount() {
        return techAccount;
    }

    public void setTechAccount(String techAccount) {
        this.techAccount = techAccount;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Empty instance for filling through the setters; every field starts null.
     */
    public UploadLocationBean() {
    }




    /**
     * Writes vin first and workOrderNo last. The Parcel constructor and readFromParcel read in
     * this exact order. Adding or moving a field means changing all three together, or values land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.vin);
        parcel.writeString(this.techAccount);
        parcel.writeString(this.position);
        parcel.writeString(this.time);
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
        parcel.writeString(this.workOrderNo);
    }


    /**
     * Refills an existing instance in place from a parcel written by writeToParcel, replacing all
     * seven fields.
     */
    public void readFromParcel(Parcel parcel) {
        this.vin = parcel.readString();
        this.techAccount = parcel.readString();
        this.position = parcel.readString();
        this.time = parcel.readString();
        this.latitude = parcel.readString();
        this.longitude = parcel.readString();
        this.workOrderNo = parcel.readString();
    }


    /**
     * Used by CREATOR to rebuild an instance from a parcel.
     */
    protected UploadLocationBean(Parcel in) {

        this.vin = in.readString();
        this.techAccount = in.readString();
        this.position = in.readString();
        this.time = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.workOrderNo = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to recreate the bean from a parcel;
     * newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<UploadLocationBean> CREATOR = new Parcelable.Creator<UploadLocationBean>() {

        @Override
        public UploadLocationBean createFromParcel(Parcel source) {
            return new UploadLocationBean(source);
        }

        @Override
        public UploadLocationBean[] newArray(int size) {
            return new UploadLocationBean[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}

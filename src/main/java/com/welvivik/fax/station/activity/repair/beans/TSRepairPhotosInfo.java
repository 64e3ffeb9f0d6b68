/*
 * Maps one row of the xUtils table TSRepairPhotosInfo. A row holds a photo's image bytes, the ids
 * and type of the order it belongs to, its category and position indexes, and its capture time and
 * coordinates. It also keeps a reverse-geocoding count with the resolved location and a submit
 * state. Only fields carrying @Column become columns, and photoID is the key. Getters and setters
 * read and write the fields directly with no checks.
 */
package com.welvivik.fax.station.activity.repair.beans;

import java.io.Serializable;
import java.util.Arrays;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TSRepairPhotosInfo")
public class TSRepairPhotosInfo implements Serializable {
    public static final int ADD_PIC = 2000;

    @Column(name = "photoID", isId = true, property = "NOT NULL")
    private int photoID;       // 照片ID, Int型, 自增长

    @Column(name = "serviceOrderID")
    private String serviceOrderID;      // 服务订单ID,String型

    @Column(name = "repairID")
    private String repairID;    // 主订单ID,String型

    @Column(name = "repairType")
    private String repairType;    // 主订单类型

    @Column(name = "photoTypeCode")
    private String photoTypeCode;   // 照片类型,String型

    @Column(name = "photoLineIndex")
    private int photoLineIndex;    // 图片分类索引,int型

    @Column(name = "photoIndex")
    private int photoIndex;        // 照片索引,int型

    @Column(name = "timestamp")
    private long timestamp;             // 拍照时间

    @Column(name = "longitude")
    private double longitude;              // 拍照经度

    @Column(name = "latitude")
    private double latitude;               // 拍照纬度

    @Column(name = "photoData")
    private byte[] photoData;           // 照片数据

    @Column(name = "reverseGeocodingTimes")
    private int reverseGeocodingTimes;    // 逆地理编码次数

    @Column(name = "location")
    private String location;             // 地理位置

    @Column(name = "isSubmit")
    private String isSubmit;           // 提交状态，见 SubmitConst

    public int getPhotoLineIndex() {
        return photoLineIndex;
    }

    public void setPhotoLineIndex(int photoLineIndex) {
        this.photoLineIndex = photoLineIndex;
    }

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public String getServiceOrderID() {
        return serviceOrderID;
    }

    public void setServiceOrderID(String serviceOrderID) {
        this.serviceOrderID = serviceOrderID;
    }

    public String getRepairID() {
        return repairID;
    }

    public void setRepairID(String repairID) {
        this.repairID = repairID;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getPhotoTypeCode() {
        return photoTypeCode;
    }

    public void setPhotoTypeCode(String photoTypeCode) {
        this.photoTypeCode = photoTypeCode;
    }

    public int getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public byte[] getPhotoData() {
        // Returns the stored array itself, not a copy, so writing into it changes this record's
        // image data; the setter likewise keeps the caller's array reference.
        return photoData;
    }

    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;
    }

    public int getReverseGeocodingTimes() {
        return reverseGeocodingTimes;
    }

    public void setReverseGeocodingTimes(int reverseGeocodingTimes) {
        this.reverseGeocodingTimes = reverseGeocodingTimes;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    @Override
    public String toString() {
        // Arrays.toString lists every byte, so a 50,000-byte photo adds 50,000 numbers to the
        // string; a null array prints as null.
        return "TSRepairPhotosInfo{" +
                "photoID=" + photoID +
                ", serviceOrderID='" + serviceOrderID + '\'' +
                ", repairID='" + repairID + '\'' +
                ", repairType='" + repairType + '\'' +
                ", photoTypeCode='" + photoTypeCode + '\'' +
                ", photoLineIndex=" + photoLineIndex +
                ", photoIndex=" + photoIndex +
                ", timestamp=" + timestamp +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", photoData=" + Arrays.toString(photoData) +
                ", reverseGeocodingTimes=" + reverseGeocodingTimes +
                ", location='" + location + '\'' +
                ", isSubmit='" + isSubmit + '\'' +
                '}';
    }
}

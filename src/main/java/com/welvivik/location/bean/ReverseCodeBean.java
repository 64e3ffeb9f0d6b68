package com.welvivik.location.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reverse geocoding result. The int codes read 0 and poiBeans null when unset.
 */
public class ReverseCodeBean implements Serializable {
    public double lat; //纬度
    public double lon; //经度
    public String address; //地址

    public String countryName; //国家
    public int countryCode; //国家code

    public String town; //乡镇
    public String province; //省
    public String city; //市
    public String district; //区
    public String street; //街道
    public String streetNumber; //门牌
    public String direction; //方向
    public String distance; //门牌距离
    public String sematicDescription; //方位+距离描述
    public List<PoiBean> poiBeans; //周边POI

    public int cityCode; //城市code
    public int adcode; //区县级别Code
}

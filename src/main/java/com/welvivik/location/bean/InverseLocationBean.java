/*
 * Holds a reverse-geocoding result shaped like the sample JSON in the comment above the fields,
 * with nested beans for administrative areas, the nearest road, nearby roads and nearby POIs.
 * toString turns the whole object back into JSON with Gson. toStringLong joins the non-empty area
 * names from province down to village, then the road name, direction and distance, into one
 * address line.
 */
package com.welvivik.location.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 逆地理编码返回结果
 */

public class InverseLocationBean implements Serializable {

    /**
     * area : {"value":"城阳区","code":"370214","center":"120.39683,36.307271","scale":"small"}
     * city : {"value":"青岛市","code":"370200","center":"120.384428,36.105215","scale":"middle"}
     * cache : true
     * dist : {"value":"城阳区","code":"370214","center":"120.39683,36.307271","scale":"small"}
     * address : 山东省青岛市城阳区流亭街道机场北路青岛地铁出入口
     * province : {"value":"山东省","code":"370000","center":"117.019522,36.668512","scale":"large"}
     * road : {"roadDirection":"东","roadDistance":"134M","roadname":"机场北路"}
     * cityCode : 2
     * city2 : {"value":"青岛市","code":"370200","center":"120.384428,36.105215","scale":"middle"}
     * dist2 : {"value":"城阳区","code":"370214","center":"120.39683,36.307271","scale":"small"}
     * province2 : {"value":"山东省","code":"370000","center":"117.019522,36.668512","scale":"large"}
     * latlon : 36.305961,120.395601
     * poi : 青岛地铁
     * poitype : 交通设施服务;地铁站;地铁站
     * distance : 134
     * direction : 东
     * pid : B0H800EPN5
     * poies : {"num":"8","poiItemList":"机场北路127号-1;青岛地铁;青岛地铁6号线;机场北路124号-1;机场北路112号;机场北路141号-5;机场北路3号;空港二路789号"}
     * roads : {"num":"4","roadItemList":"机场北路;空港一路;龙腾路;电子信息路"}
     * nation : {"value":"中国","code":"360100","center":"","scale":""}
     * town : {"value":"流亭街道","code":"440105006","center":"120.373257,36.298612","scale":"small"}
     * village : {"value":"","code":"","center":"","scale":""}
     */

    public AreaBean area;      //县、县级市、区、市辖区或旗、自治旗
    /**
     * Kept as text, so a cached result is the string "true", not a boolean.
     */
    public String cache;          //请求结果是否来自缓存   true为缓存
    public AreaBean dist;   //县、县级市、区、市辖区或旗、自治旗
    public String address;    //地址描述
    public AreaBean province;   //省，直辖市，自治区或特别行政区
    public RoadBean road; //道路信息
    /**
     * Kept as a String even though the sample value is a plain number.
     */
    public String cityCode;       //城市编号
    public AreaBean city;       //地级市，地区，自治州，盟
    public String pid;            //pid
    /**
     * Latitude and longitude share one comma-separated string, latitude first, e.g.
     * "36.305961,120.395601"; it is never split into numbers here.
     */
    public String latlon;        //坐标，lat为纬度、lon为经度
    public String poi;            //poi名称
    public String poitype;        //poi类型
    public PoiesBean poies;  //道路周边poi
    public RoadsBean roads; //道路周边道路
    public AreaBean nation; //国家信息
    public String distance;  //节点距POI或者AOI的距离
    public String direction;      //节点相对于POI或者AOI的方向
    public AreaBean town;   //乡镇信息
    public AreaBean village;    //小区信息

    /**
     * Gson writes each non-null field, nested beans included, and a new Gson is built on every
     * call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    //长文本
    public String toStringLong() {
        // Parts are joined with no separator, and each part is skipped when its bean is null or
        // its text is empty. Traced with the sample: 山东省 + 青岛市 + 城阳区 (dist) + 城阳区 (area) + 流亭街道;
        // the empty village is skipped; then 机场北路 + 东 + 134M, giving 山东省青岛市城阳区城阳区流亭街道机场北路东134M.
        StringBuilder builder = new StringBuilder();
        // A province value of exactly "直辖市" is left out, so in that case the city name starts the
        // string.
        if (province != null && !TextUtils.isEmpty(province.value) && !"直辖市".equals(province.value)) {
            builder.append(province.value);
        }
        if (city != null && !TextUtils.isEmpty(city.value)) {
            builder.append(city.value);
        }
        if (dist != null && !TextUtils.isEmpty(dist.value)) {
            builder.append(dist.value);
        }
        if (area != null && !TextUtils.isEmpty(area.value)) {
            builder.append(area.value);
        }
        if (town != null && !TextUtils.isEmpty(town.value)) {
            builder.append(town.value);
        }
        if (village != null && !TextUtils.isEmpty(village.value)) {
            builder.append(village.value);
        }
        // Road parts go in name, direction, distance order; roadLevel is not used.
        if (road != null) {
            if (!TextUtils.isEmpty(road.roadname)) {
                builder.append(road.roadname);
            }
            if (!TextUtils.isEmpty(road.roadDirection)) {
                builder.append(road.roadDirection);
            }
            if (!TextUtils.isEmpty(road.roadDistance)) {
                builder.append(road.roadDistance);
            }
        }
        return builder.toString();
    }

    /**
     * One administrative level. In the sample, center is "lon,lat" text (120.39683,36.307271), the
     * reverse of the order used by latlon.
     */
    public static class AreaBean implements Serializable {
        /**
         * value : 城阳区
         * code : 370214
         * center : 120.39683,36.307271
         * scale : small
         */

        public String value; //名称
        public String code;  //编码
        public String center;
        public String scale; //区域大小描述，small区域小，middle区域中等，large区域大
    }


    /**
     * Both fields are text; poiItemList holds names separated by semicolons, eight of them in the
     * sample, matching num.
     */
    public static class PoiesBean implements Serializable {
        /**
         * num : 8
         * poiItemList : 机场北路127号-1;青岛地铁;青岛地铁6号线;机场北路124号-1;机场北路112号;机场北路141号-5;机场北路3号;空港二路789号
         */

        public String num;           //反地址编码的距离道路最近的三个poi点
        public String poiItemList;

    }

    /**
     * Same shape as PoiesBean, but holding semicolon-separated road names.
     */
    public static class RoadsBean implements Serializable {
        /**
         * num : 4
         * roadItemList : 机场北路;空港一路;龙腾路;电子信息路
         */

        public String num;           //反地址编码的距离道路最近的三个路
        public String roadItemList;

    }


    public static class RoadBean implements Serializable {
        /**
         * roadDirection : 东
         * roadDistance : 134M
         * roadname : 机场北路
         */

        public String roadDirection;    //方向
        public String roadDistance;     //距离
        public String roadname;    //道路名称
        /**
         * The sample has no roadLevel key.
         */
        public String roadLevel;     //道路等级
    }


}

/*
 * Holds a reverse-geocoding result: the location's coordinates, direction, nearby road and POI
 * data, and a chain of administrative areas from nation down to village. Every nested type also
 * implements Serializable, so the whole object graph can go through Java serialization. toString
 * dumps the object as JSON, and toStringLong flattens the area chain into one address line.
 */
package com.welvivik.fax.station.activity.repair.beans;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class InverseLocationBean implements Serializable {

    public String latlon;
    public String direction;
    public String poi;
    public String address;
    public String pid;
    public RoadsBean roads;
    public String poitype;
    public AreaBean city;
    public RoadBean road;
    public PoiesBean poies;
    public String cache;
    public String cityCode;
    public AreaBean province;
    public AreaBean nation;
    public String distance;
    public AreaBean village;
    public AreaBean town;
    public AreaBean area;
    public AreaBean dist;

    @Override
    public String toString() {
        // Gson serializes every public field, nested beans included, and by default leaves out
        // fields that are null.
        return new Gson().toJson(this);
    }

    /**
     * Appends each area value in the order province, city, dist, area, town, village with no
     * separator. It skips entries that are null or empty and a province whose value is "直辖市". For
     * example, province "直辖市", city "A" and dist "B" give "AB", and if every entry is missing the
     * result is the empty string.
     */
    public String toStringLong(){
        StringBuilder longAdder = new StringBuilder();
        if(this.province != null && !TextUtils.isEmpty(this.province.value) && !"直辖市".equals(this.province.value)){
            longAdder.append(this.province.value);
        }

        if(this.city != null && !TextUtils.isEmpty(this.city.value)){
            longAdder.append(this.city.value);
        }
        if(this.dist != null && !TextUtils.isEmpty(this.dist.value)){
            longAdder.append(this.dist.value);
        }
        if(this.area != null && !TextUtils.isEmpty(this.area.value)){
            longAdder.append(this.area.value);
        }
        if(this.town != null && !TextUtils.isEmpty(this.town.value)){
            longAdder.append(this.town.value);
        }
        if(this.village != null && !TextUtils.isEmpty(this.village.value)){
            longAdder.append(this.village.value);
        }
        return longAdder.toString();
    }

    public static class RoadsBean implements Serializable{

        public String num;
        public String roadItemList;
    }

    public static class PoiesBean implements Serializable{

        public String num;
        public String poiItemList;
    }

    public static class RoadBean implements Serializable {

        public String roadname;
        public String roadDirection;
        public String roadDistance;
        public String roadLevel;
    }

    public static class AreaBean implements Serializable {

        public String code;
        public String value;
        public String center;
        public String scale;
    }
}

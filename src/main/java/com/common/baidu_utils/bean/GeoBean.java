/*
 * Holds a located point's semantic description and its address, both strings.
 */
package com.common.baidu_utils.bean;

public class GeoBean {

    //定位中文语义
    public String sematic;
    public String address;

}

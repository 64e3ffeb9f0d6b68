package com.welvivik.location.bean;

import java.io.Serializable;

/**
 * 定位信息
 */

public class ZhLocationBean implements Serializable {
    public double lat; //纬度
    public double lon; //经度
    /**
     * locType, operators and userIndoorState are raw ints that read 0 when unset.
     */
    public int locType; //定位结果
    public float radius; //半径
    public int statellitemNumber; //卫星数量
    public int operators; //运营商
    public String time; //时间
    public int userIndoorState; //是否使用室内定位
}

/*
 * Warehouse detail text in public fields, added to what MessageStatus provides for this type.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

/**
 * 仓库详细信息
 */

public class WareHouseInfoBean extends MessageStatus<WareHouseInfoBean>{

    public String vwhname;
    public String whAddr;
    public String whAdmin;
    public String whMobile;
    public String whTypeName;
}

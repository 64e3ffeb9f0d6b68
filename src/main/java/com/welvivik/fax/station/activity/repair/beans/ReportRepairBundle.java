/*
 * Same envelope shape, but data is an untyped Object, so readers must cast it.
 */
package com.welvivik.fax.station.activity.repair.beans;

import java.io.Serializable;

public class ReportRepairBundle implements Serializable {
    public Object data;
    public String message;
    public int resultCode;
}

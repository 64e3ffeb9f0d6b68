/*
 * Serializable envelope of public fields: a CountWithStatus list, a message and an integer result
 * code.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.sytevel.model.CountWithStatus;

import java.io.Serializable;
import java.util.List;

public class CountWithStatusBundle implements Serializable {
    public List<CountWithStatus> data;
    public String message;
    public int resultCode;
}

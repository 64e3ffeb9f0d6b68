/*
 * Serializable holder of an InverseLocationBean, a message and an integer result code.
 */
package com.welvivik.fax.station.activity.repair.beans;

import java.io.Serializable;

public class InverseBundle implements Serializable {
    public InverseLocationBean data;
    public String message;
    public int resultCode;

}

package com.sytevel.model;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class CarBlackInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String chassisNum;

    public String getChassisNum() {
        return chassisNum;
    }

    @Override
    public String toString() {
        return "CarBlackInfo{" +
                "chassisNum=" + chassisNum +
                "}";
    }
}

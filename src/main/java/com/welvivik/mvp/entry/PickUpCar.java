package com.welvivik.mvp.entry;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class PickUpCar implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String applyReason;

    public String getApplyReason() {
        return applyReason;
    }

    @Override
    public String toString() {
        return "PickUpCar{" +
                "applyReason=" + applyReason +
                "}";
    }
}

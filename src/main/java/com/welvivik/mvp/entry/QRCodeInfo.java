package com.welvivik.mvp.entry;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class QRCodeInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "QRCodeInfo{" +
                "vin=" + vin +
                "}";
    }
}

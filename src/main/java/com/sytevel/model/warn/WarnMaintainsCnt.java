package com.sytevel.model.warn;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class WarnMaintainsCnt implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String ieNum;
    private String outNum;

    public String getIeNum() {
        return ieNum;
    }

    public String getOutNum() {
        return outNum;
    }

    @Override
    public String toString() {
        return "WarnMaintainsCnt{" +
                "ieNum=" + ieNum +
                ", outNum=" + outNum +
                "}";
    }
}

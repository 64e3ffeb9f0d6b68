package com.sytevel.model;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class LabelBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    @Override
    public String toString() {
        return "LabelBean{" +
                "labelName=" + labelName +
                "}";
    }
}

package com.sytevel.model;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class ServiceRecordPhoto implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ServiceRecordPhoto{" +
                "url=" + url +
                "}";
    }
}

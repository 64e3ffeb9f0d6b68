package com.sytevel.model.selection;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class CommonType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CommonType{" +
                "id=" + id +
                ", value=" + value +
                "}";
    }
}

package com.welvivik.mvp.entry;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class UserInfoTemp implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "UserInfoTemp{" +
                "uuid=" + uuid +
                "}";
    }
}

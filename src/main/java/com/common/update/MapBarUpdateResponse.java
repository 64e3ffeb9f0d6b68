/*
 * Holds the update-check reply. Nothing in the class assigns its fields, so they keep 0 and null
 * until set from outside.
 */
package com.common.update;

import java.util.List;

/**
 * Answer of the app update check: status 200 and the published versions.
 */
public class MapBarUpdateResponse {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }
 
    public static class DataBean {
        private int version_no;
        private String apk_path;

        public int getVersion_no() {
            return version_no;
        }

        public String getApk_path() {
            return apk_path;
        }
    }

    /**
     * data prints through the list's toString, and DataBean has no toString, so each entry shows
     * as default Object text.
     */
    @Override
    public String toString() {
        return "MapBarUpdateResponse{" +
                "status=" + status +
                ", data=" + data +
                "}";
    }
}

/*
 * Holds one maintenance record entry: a before and an after mileage as ints, a status string, and
 * a list of CurrentMilesDtosBean items. Each item carries protect miles, protect time and a
 * status, all as strings. MaintainRecordData.DataBean keeps lists of these entries per part, and
 * toString here is the link that prints the nested beans.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保修记录:维修信息
 */

public class MaintainRecordInfoData implements Serializable {
    private static final long serialVersionUID = -1L;

    /**
     * afterMileage and preMileage are ints defaulting to 0, and no ordering between them is
     * checked.
     */
    private int afterMileage;
    private String currentStatus;
    private int preMileage;
    private List<CurrentMilesDtosBean> currentMilesDtos;

    public int getAfterMileage() {
        return afterMileage;
    }

    public void setAfterMileage(int afterMileage) {
        this.afterMileage = afterMileage;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getPreMileage() {
        return preMileage;
    }

    public void setPreMileage(int preMileage) {
        this.preMileage = preMileage;
    }

    /**
     * Returns the stored list reference, not a copy, or null if it was never set.
     */
    public List<CurrentMilesDtosBean> getCurrentMilesDtos() {
        return currentMilesDtos;
    }

    public void setCurrentMilesDtos(List<CurrentMilesDtosBean> currentMilesDtos) {
        this.currentMilesDtos = currentMilesDtos;
    }

    @Override
    public String toString() {
        return "MaintainRecordInfoData{" +
                "afterMileage=" + afterMileage +
                ", currentStatus='" + currentStatus + '\'' +
                ", preMileage=" + preMileage +
                ", currentMilesDtos=" + currentMilesDtos +
                '}';
    }

    public static class CurrentMilesDtosBean implements Serializable {
        private String protectMiles;
        private String protectTime;
        /**
         * Defaults to an empty string, so a bean built with the no-arg constructor has
         * currentStatus "" while protectMiles and protectTime stay null.
         */
        private String currentStatus = "";

        public CurrentMilesDtosBean() {
        }

        /**
         * Passing null here overwrites the empty-string default with null.
         */
        public CurrentMilesDtosBean(String currentStatus) {
            this.currentStatus = currentStatus;
        }

        /**
         * Sets all three fields at once; the miles and time values stay strings and are not
         * parsed.
         */
        public CurrentMilesDtosBean(String protectMiles, String protectTime, String currentStatus) {
            this.protectMiles = protectMiles;
            this.protectTime = protectTime;
            this.currentStatus = currentStatus;
        }

        public String getProtectMiles() {
            return protectMiles;
        }

        public void setProtectMiles(String protectMiles) {
            this.protectMiles = protectMiles;
        }

        public String getProtectTime() {
            return protectTime;
        }

        public void setProtectTime(String protectTime) {
            this.protectTime = protectTime;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }

        @Override
        public String toString() {
            return "CurrentMilesDtosBean{" +
                    "protectMiles='" + protectMiles + '\'' +
                    ", protectTime='" + protectTime + '\'' +
                    ", currentStatus='" + currentStatus + '\'' +
                    '}';
        }
    }
}

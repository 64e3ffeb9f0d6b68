/*
 * Groups a station's id, its Station details and the Car entries near it, all read through
 * getters. Station and Car are static nested classes, so they hold no reference to an enclosing
 * instance and serialize on their own. Every coordinate, the radius and the warning type are
 * strings, so any distance check or grouping by type needs the caller to parse them first.
 */
package com.sytevel.model.warn;

import java.util.List;

/**
 * The vehicles around a station that are in or near it (warning type 0 normal, 1 entering, 2 warning) and the station with its radius.
 */
public class WarningCarList implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String serverStationId;
    private Station station;
    private List<Car> carList;

    public String getServerStationId() {
        return serverStationId;
    }

    public Station getStation() {
        return station;
    }

    /**
     * May be null when the source listed no cars, so check before iterating.
     */
    public List<Car> getCarList() {
        return carList;
    }
 
    public static class Station implements java.io.Serializable {
        private String lat;
        private String lon;
        private String radius;
        private String stationName;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getRadius() {
            return radius;
        }

        public String getStationName() {
            return stationName;
        }
    }

    public static class Car implements java.io.Serializable {
        private String carNumber;
        private String carType;
        private String chassisNum;
        private String lat;
        private String lon;
        private String warningType;
        private String warningId;

        public String getCarNumber() {
            return carNumber;
        }

        /**
         * carNumber is the only Car field with a setter; every other car value stays as it was
         * filled.
         */
        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getWarningId() {
            return warningId;
        }

        public String getCarType() {
            return carType;
        }

        public String getChassisNum() {
            return chassisNum;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        /**
         * Returned as text, so compare it as a string such as "1" or parse it before numeric use.
         */
        public String getWarningType() {
            return warningType;
        }
    }

    @Override
    public String toString() {
        return "WarningCarList{" +
                "serverStationId=" + serverStationId +
                ", station=" + station +
                ", carList=" + carList +
                "}";
    }
}

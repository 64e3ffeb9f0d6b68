/*
 * Holds the latest battery response as two optional parts. socResponse carries the power-on status
 * code and a location, and batteryDTO carries per-battery readings. Every reading is kept as the
 * String received, with no unit. BatteryFragment adds the units and shows "--" for missing values.
 * Either part may be null, and the fragment checks each one before reading it. The outer class and
 * both nested classes implement Serializable.
 */
package com.privobex.fawjf.sdk.ui.activities.battery;

import java.io.Serializable;

public class BatteryInfoBean implements Serializable {

    /**
     * When null, the fragment leaves the status rows, toastTYpe and the stored location unchanged.
     */
    private SocResponse socResponse;
    /**
     * When null, the fragment leaves all ten reading views as the layout set them.
     */
    private BatteryDTO batteryDTO;

    public SocResponse getSocResponse() {
        return socResponse;
    }

    public void setSocResponse(SocResponse socResponse) {
        this.socResponse = socResponse;
    }

    public BatteryDTO getBatteryDTO() {
        return batteryDTO;
    }

    public void setBatteryDTO(BatteryDTO batteryDTO) {
        this.batteryDTO = batteryDTO;
    }

    /**
     * Readings for two batteries plus two minimum values. The fragment shows temperatures in °C
     * and voltages in V, and adds a percent sign to charge state, health status and both minimum
     * values.
     */
    public static class BatteryDTO implements Serializable {

        /**
         * Values are kept as Strings rather than numbers, so they reach the screen as received,
         * without parsing or rounding.
         */
        private String battery1Tem;
        private String battery1ChargeState;
        private String battery1HealthStatus;
        private String battery2ChargeState;
        private String battery2HealthStatus;
        private String battery1Voltage;
        private String batteryActualMinStatus;
        private String battery2Voltage;
        private String batteryActualMinHealthStatu;
        private String battery2Tem;

        public String getBattery1Tem() {
            return battery1Tem;
        }

        public void setBattery1Tem(String battery1Tem) {
            this.battery1Tem = battery1Tem;
        }

        public String getBattery1ChargeState() {
            return battery1ChargeState;
        }

        public void setBattery1ChargeState(String battery1ChargeState) {
            this.battery1ChargeState = battery1ChargeState;
        }

        public String getBattery1HealthStatus() {
            return battery1HealthStatus;
        }

        public void setBattery1HealthStatus(String battery1HealthStatus) {
            this.battery1HealthStatus = battery1HealthStatus;
        }

        public String getBattery2ChargeState() {
            return battery2ChargeState;
        }

        public void setBattery2ChargeState(String battery2ChargeState) {
            this.battery2ChargeState = battery2ChargeState;
        }

        public String getBattery2HealthStatus() {
            return battery2HealthStatus;
        }

        public void setBattery2HealthStatus(String battery2HealthStatus) {
            this.battery2HealthStatus = battery2HealthStatus;
        }

        public String getBattery1Voltage() {
            return battery1Voltage;
        }

        public void setBattery1Voltage(String battery1Voltage) {
            this.battery1Voltage = battery1Voltage;
        }

        public String getBatteryActualMinStatus() {
            return batteryActualMinStatus;
        }

        public void setBatteryActualMinStatus(String batteryActualMinStatus) {
            this.batteryActualMinStatus = batteryActualMinStatus;
        }

        public String getBattery2Voltage() {
            return battery2Voltage;
        }

        public void setBattery2Voltage(String battery2Voltage) {
            this.battery2Voltage = battery2Voltage;
        }

        public String getBatteryActualMinHealthStatu() {
            return batteryActualMinHealthStatu;
        }

        public void setBatteryActualMinHealthStatu(String batteryActualMinHealthStatu) {
            this.batteryActualMinHealthStatu = batteryActualMinHealthStatu;
        }

        public String getBattery2Tem() {
            return battery2Tem;
        }

        public void setBattery2Tem(String battery2Tem) {
            this.battery2Tem = battery2Tem;
        }
    }

    /**
     * BatteryFragment compares powerOnStatus with "1", "2" and "3" to pick a status row, and shows
     * location as text in its alarm dialog.
     */
    public static class SocResponse implements Serializable {
        private String location;
        private String powerOnStatus;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getPowerOnStatus() {
            return powerOnStatus;
        }

        public void setPowerOnStatus(String powerOnStatus) {
            this.powerOnStatus = powerOnStatus;
        }
    }


}

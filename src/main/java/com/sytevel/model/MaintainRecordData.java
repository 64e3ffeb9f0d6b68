/*
 * Models a result envelope for maintenance records: an int resultCode, a message and one DataBean
 * payload. DataBean carries one car's identifying strings and its current mileage. It also holds a
 * first mileage and an interval mileage for each of engine, transmission and axle, plus three
 * lists of MaintainRecordInfoData, one per part. Nothing is computed or validated. toString
 * recurses through DataBean into every MaintainRecordInfoData and its CurrentMilesDtosBean
 * entries, so one call prints the whole tree.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保修记录:维修信息
 */

public class MaintainRecordData implements Serializable {
    /**
     * Kept fixed so serialized envelopes stay compatible; changing it breaks deserialization of
     * copies written before the change.
     */
    private static final long serialVersionUID = -1L;

    /**
     * Primitive int, so it reads 0 when never set, and that cannot be told apart from an
     * explicitly set zero.
     */
    private int resultCode;
    private String message;
    /**
     * Stays null until setData is called, in which case getData returns null and toString prints
     * data=null.
     */
    private DataBean data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MaintainRecordData{" +
                "resultCode=" + resultCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing MaintainRecordData.
     * It declares no serialVersionUID, so Java computes one from its structure, and adding or
     * removing a field changes that value and breaks older serialized copies.
     */
    public static class DataBean implements Serializable {
        private int carId;
        private String chassisNum;
        private String carCph;
        /**
         * Mileage fields are ints defaulting to 0. Each part stores a first mileage and an
         * interval mileage side by side, for example engineFixedFirstMileage and
         * engineFixedIntervalMileage, with no check that either is positive.
         */
        private int currentMileage;
        private String mbSalesDate;
        private String seriesValue;
        private String carTypeValue;
        private String carModelCode;
        private int engineFixedFirstMileage;
        private int engineFixedIntervalMileage;
        private int transmissionFixedFirstMileage;
        private int transmissionFixedIntervalMileage;
        private int axleFixedFirstMileage;
        private int axleFixedIntervalMileage;
        /**
         * Declared as List, which is not itself Serializable. Serializing a DataBean succeeds only
         * if the list instances assigned here are serializable implementations such as ArrayList
         * and every element is a MaintainRecordInfoData.
         */
        private List<MaintainRecordInfoData> engineInsuranceListDtos;
        private List<MaintainRecordInfoData> transmissionInsuranceListDtos;
        private List<MaintainRecordInfoData> axleInsuranceListDtos;


        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public String getChassisNum() {
            return chassisNum;
        }

        public void setChassisNum(String chassisNum) {
            this.chassisNum = chassisNum;
        }

        public String getCarCph() {
            return carCph;
        }

        public void setCarCph(String carCph) {
            this.carCph = carCph;
        }

        public int getCurrentMileage() {
            return currentMileage;
        }

        public void setCurrentMileage(int currentMileage) {
            this.currentMileage = currentMileage;
        }

        public String getMbSalesDate() {
            return mbSalesDate;
        }

        public void setMbSalesDate(String mbSalesDate) {
            this.mbSalesDate = mbSalesDate;
        }

        public String getSeriesValue() {
            return seriesValue;
        }

        public void setSeriesValue(String seriesValue) {
            this.seriesValue = seriesValue;
        }

        public String getCarTypeValue() {
            return carTypeValue;
        }

        public void setCarTypeValue(String carTypeValue) {
            this.carTypeValue = carTypeValue;
        }

        public String getCarModelCode() {
            return carModelCode;
        }

        public void setCarModelCode(String carModelCode) {
            this.carModelCode = carModelCode;
        }

        public int getEngineFixedFirstMileage() {
            return engineFixedFirstMileage;
        }

        public void setEngineFixedFirstMileage(int engineFixedFirstMileage) {
            this.engineFixedFirstMileage = engineFixedFirstMileage;
        }

        public int getEngineFixedIntervalMileage() {
            return engineFixedIntervalMileage;
        }

        public void setEngineFixedIntervalMileage(int engineFixedIntervalMileage) {
            this.engineFixedIntervalMileage = engineFixedIntervalMileage;
        }

        public int getTransmissionFixedFirstMileage() {
            return transmissionFixedFirstMileage;
        }

        public void setTransmissionFixedFirstMileage(int transmissionFixedFirstMileage) {
            this.transmissionFixedFirstMileage = transmissionFixedFirstMileage;
        }

        public int getTransmissionFixedIntervalMileage() {
            return transmissionFixedIntervalMileage;
        }

        public void setTransmissionFixedIntervalMileage(int transmissionFixedIntervalMileage) {
            this.transmissionFixedIntervalMileage = transmissionFixedIntervalMileage;
        }

        public int getAxleFixedFirstMileage() {
            return axleFixedFirstMileage;
        }

        public void setAxleFixedFirstMileage(int axleFixedFirstMileage) {
            this.axleFixedFirstMileage = axleFixedFirstMileage;
        }

        public int getAxleFixedIntervalMileage() {
            return axleFixedIntervalMileage;
        }

        public void setAxleFixedIntervalMileage(int axleFixedIntervalMileage) {
            this.axleFixedIntervalMileage = axleFixedIntervalMileage;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes entries
         * changes this DataBean; returns null when nothing was set.
         */
        public List<MaintainRecordInfoData> getEngineInsuranceListDtos() {
            return engineInsuranceListDtos;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through this
         * object; the same holds for the transmission and axle setters.
         */
        public void setEngineInsuranceListDtos(List<MaintainRecordInfoData> engineInsuranceListDtos) {
            this.engineInsuranceListDtos = engineInsuranceListDtos;
        }

        public List<MaintainRecordInfoData> getTransmissionInsuranceListDtos() {
            return transmissionInsuranceListDtos;
        }

        public void setTransmissionInsuranceListDtos(List<MaintainRecordInfoData> transmissionInsuranceListDtos) {
            this.transmissionInsuranceListDtos = transmissionInsuranceListDtos;
        }

        public List<MaintainRecordInfoData> getAxleInsuranceListDtos() {
            return axleInsuranceListDtos;
        }

        public void setAxleInsuranceListDtos(List<MaintainRecordInfoData> axleInsuranceListDtos) {
            this.axleInsuranceListDtos = axleInsuranceListDtos;
        }

        @Override
        public String toString() {
            // Appends the three lists through their own toString, which calls
            // MaintainRecordInfoData.toString for each entry, so the output grows with the number
            // of records.
            return "DataBean{" +
                    "carId=" + carId +
                    ", chassisNum='" + chassisNum + '\'' +
                    ", carCph='" + carCph + '\'' +
                    ", currentMileage=" + currentMileage +
                    ", mbSalesDate='" + mbSalesDate + '\'' +
                    ", seriesValue='" + seriesValue + '\'' +
                    ", carTypeValue='" + carTypeValue + '\'' +
                    ", carModelCode='" + carModelCode + '\'' +
                    ", engineFixedFirstMileage=" + engineFixedFirstMileage +
                    ", engineFixedIntervalMileage=" + engineFixedIntervalMileage +
                    ", transmissionFixedFirstMileage=" + transmissionFixedFirstMileage +
                    ", transmissionFixedIntervalMileage=" + transmissionFixedIntervalMileage +
                    ", axleFixedFirstMileage=" + axleFixedFirstMileage +
                    ", axleFixedIntervalMileage=" + axleFixedIntervalMileage +
                    ", engineInsuranceListDtos=" + engineInsuranceListDtos +
                    ", transmissionInsuranceListDtos=" + transmissionInsuranceListDtos +
                    ", axleInsuranceListDtos=" + axleInsuranceListDtos +
                    '}';
        }
    }
}

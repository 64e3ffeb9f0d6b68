/*
 * Carries one snapshot of a terminal's latest position and vehicle readings as a plain value
 * object, read through getters and printed by toString. The class assigns none of its fields
 * itself: there is no setter and no constructor that takes values, so every value comes from
 * whatever writes the fields directly, and a new instance holds null text and 0.0 coordinates. All
 * readings except the two coordinates are kept as strings, so callers parse numbers, switch states
 * and dates themselves and must allow for null.
 */
package com.sytevel.model;

/**
 * The last GPS and CAN data the cloud has of a terminal.
 */
public class LastGpsDataByCloud implements java.io.Serializable {

    /**
     * Kept at 1 so that a stored or sent instance still deserializes after changes that Java
     * serialization treats as compatible, such as adding a field; removing a field or changing its
     * type breaks older streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field from here to the end is text even where the name suggests a number, flag or
     * time, so a value such as a pedal position must be parsed by the reader, and a field absent
     * from the source stays null; latitude and longitude are the only exceptions.
     */
    private String accPedalKickdownSwitch;
    private String accPedalLowIdleSwitch;
    private String accPedalPos;
    private String actualEnginePercentTor;
    private String averageFuelConsumption;
    private String brakeSwitch;
    /**
     * Two mileage values are kept side by side, canmileage here and mileage further down; the
     * class neither compares them nor prefers either, so a screen must choose one explicitly.
     */
    private String canmileage;
    private String clutchSwitch;
    private String coolingWaterTem;
    /**
     * The seven cruise control fields are stored independently; nothing derives one from another,
     * such as the active state from the switch fields, so each must be read on its own.
     */
    private String cruiseCtrlAccSwitch;
    private String cruiseCtrlActive;
    private String cruiseCtrlCoastSwitch;
    private String cruiseCtrlResumeSwitch;
    private String cruiseCtrlSetSpd;
    private String cruiseCtrlSetSwitch;
    private String cruiseCtrlStates;
    private String cumulativeRunningTime;
    private String cumulativeTurningNumber;
    private String direction;
    private String driverEnginePercentTor;
    private String engineInstantaneousFuelRate;
    private String engineTorMode;
    private String fuelConsumptionRate;
    /**
     * Two timestamps are kept, gpsDate here and receiveDate below, both as unparsed text in
     * whatever format the source sent, so ordering or comparing them needs parsing first.
     */
    private String gpsDate;
    private String height;
    /**
     * Unlike every other reading, the coordinates are primitive doubles, so a coordinate missing
     * from the source reads back as 0.0 rather than null and cannot be told apart from a real zero
     * by this class.
     */
    private double latitude;
    private double longitude;
    private String mileage;
    private String nominalFrictionPercentTrq;
    private String oilValue;
    private String outPutRoateSpeed;
    private String parkingBrakeSwitch;
    private String percentLoadAtCurrentSpd;
    private String receiveDate;
    private String rotation;
    private String speed;
    private String totalFuelConsumption;
    private String tripDistance;
    private String vehicleBreakdown;
    private String wheelBasedVehicleSpd;

    public String getAccPedalKickdownSwitch() {
        return accPedalKickdownSwitch;
    }

    public String getAccPedalLowIdleSwitch() {
        return accPedalLowIdleSwitch;
    }

    public String getAccPedalPos() {
        return accPedalPos;
    }

    public String getActualEnginePercentTor() {
        return actualEnginePercentTor;
    }

    public String getAverageFuelConsumption() {
        return averageFuelConsumption;
    }

    public String getBrakeSwitch() {
        return brakeSwitch;
    }

    public String getCanmileage() {
        return canmileage;
    }

    public String getClutchSwitch() {
        return clutchSwitch;
    }

    public String getCoolingWaterTem() {
        return coolingWaterTem;
    }

    public String getCruiseCtrlAccSwitch() {
        return cruiseCtrlAccSwitch;
    }

    public String getCruiseCtrlActive() {
        return cruiseCtrlActive;
    }

    public String getCruiseCtrlCoastSwitch() {
        return cruiseCtrlCoastSwitch;
    }

    public String getCruiseCtrlResumeSwitch() {
        return cruiseCtrlResumeSwitch;
    }

    public String getCruiseCtrlSetSpd() {
        return cruiseCtrlSetSpd;
    }

    public String getCruiseCtrlSetSwitch() {
        return cruiseCtrlSetSwitch;
    }

    public String getCruiseCtrlStates() {
        return cruiseCtrlStates;
    }

    public String getCumulativeRunningTime() {
        return cumulativeRunningTime;
    }

    public String getCumulativeTurningNumber() {
        return cumulativeTurningNumber;
    }

    public String getDirection() {
        return direction;
    }

    public String getDriverEnginePercentTor() {
        return driverEnginePercentTor;
    }

    public String getEngineInstantaneousFuelRate() {
        return engineInstantaneousFuelRate;
    }

    public String getEngineTorMode() {
        return engineTorMode;
    }

    public String getFuelConsumptionRate() {
        return fuelConsumptionRate;
    }

    public String getGpsDate() {
        return gpsDate;
    }

    public String getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNominalFrictionPercentTrq() {
        return nominalFrictionPercentTrq;
    }

    public String getOilValue() {
        return oilValue;
    }

    public String getOutPutRoateSpeed() {
        return outPutRoateSpeed;
    }

    public String getParkingBrakeSwitch() {
        return parkingBrakeSwitch;
    }

    public String getPercentLoadAtCurrentSpd() {
        return percentLoadAtCurrentSpd;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getRotation() {
        return rotation;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTotalFuelConsumption() {
        return totalFuelConsumption;
    }

    public String getTripDistance() {
        return tripDistance;
    }

    public String getVehicleBreakdown() {
        return vehicleBreakdown;
    }

    public String getWheelBasedVehicleSpd() {
        return wheelBasedVehicleSpd;
    }

    @Override
    public String toString() {
        // Lists each field in declaration order, printing null text fields as the word null and
        // the coordinates as decimals, for example latitude=0.0 on an instance whose coordinates
        // were never filled.
        return "LastGpsDataByCloud{" +
                "accPedalKickdownSwitch=" + accPedalKickdownSwitch +
                ", accPedalLowIdleSwitch=" + accPedalLowIdleSwitch +
                ", accPedalPos=" + accPedalPos +
                ", actualEnginePercentTor=" + actualEnginePercentTor +
                ", averageFuelConsumption=" + averageFuelConsumption +
                ", brakeSwitch=" + brakeSwitch +
                ", canmileage=" + canmileage +
                ", clutchSwitch=" + clutchSwitch +
                ", coolingWaterTem=" + coolingWaterTem +
                ", cruiseCtrlAccSwitch=" + cruiseCtrlAccSwitch +
                ", cruiseCtrlActive=" + cruiseCtrlActive +
                ", cruiseCtrlCoastSwitch=" + cruiseCtrlCoastSwitch +
                ", cruiseCtrlResumeSwitch=" + cruiseCtrlResumeSwitch +
                ", cruiseCtrlSetSpd=" + cruiseCtrlSetSpd +
                ", cruiseCtrlSetSwitch=" + cruiseCtrlSetSwitch +
                ", cruiseCtrlStates=" + cruiseCtrlStates +
                ", cumulativeRunningTime=" + cumulativeRunningTime +
                ", cumulativeTurningNumber=" + cumulativeTurningNumber +
                ", direction=" + direction +
                ", driverEnginePercentTor=" + driverEnginePercentTor +
                ", engineInstantaneousFuelRate=" + engineInstantaneousFuelRate +
                ", engineTorMode=" + engineTorMode +
                ", fuelConsumptionRate=" + fuelConsumptionRate +
                ", gpsDate=" + gpsDate +
                ", height=" + height +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", mileage=" + mileage +
                ", nominalFrictionPercentTrq=" + nominalFrictionPercentTrq +
                ", oilValue=" + oilValue +
                ", outPutRoateSpeed=" + outPutRoateSpeed +
                ", parkingBrakeSwitch=" + parkingBrakeSwitch +
                ", percentLoadAtCurrentSpd=" + percentLoadAtCurrentSpd +
                ", receiveDate=" + receiveDate +
                ", rotation=" + rotation +
                ", speed=" + speed +
                ", totalFuelConsumption=" + totalFuelConsumption +
                ", tripDistance=" + tripDistance +
                ", vehicleBreakdown=" + vehicleBreakdown +
                ", wheelBasedVehicleSpd=" + wheelBasedVehicleSpd +
                "}";
    }
}

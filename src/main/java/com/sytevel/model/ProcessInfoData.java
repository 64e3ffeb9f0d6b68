/*
 * Holds eight strings for one car: driverCab, trader, orderNumber, gearbox, rearAxle, engine,
 * offLineTime and position. Each has a getter and setter, and toString is there for logging. Every
 * field starts null and nothing is parsed or validated, so offLineTime keeps whatever text the
 * setter received.
 */
package com.sytevel.model;

import java.io.Serializable;

public class ProcessInfoData implements Serializable {
    /**
     * Kept fixed so serialized copies stay readable; changing it makes earlier copies fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1L;

    private String driverCab;
    private String trader;
    private String orderNumber;
    private String gearbox;
    private String rearAxle;
    private String engine;
    private String offLineTime;
    private String position;

    public String getDriverCab() {
        return driverCab;
    }

    public void setDriverCab(String driverCab) {
        this.driverCab = driverCab;
    }

    public String getTrader() {
        return trader;
    }

    public void setTrader(String trader) {
        this.trader = trader;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getRearAxle() {
        return rearAxle;
    }

    public void setRearAxle(String rearAxle) {
        this.rearAxle = rearAxle;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, and unset fields appear as null inside quotes,
        // for example engine='null'.
        return "ProcessInfoData{" +
                "driverCab='" + driverCab + '\'' +
                ", trader='" + trader + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", gearbox='" + gearbox + '\'' +
                ", rearAxle='" + rearAxle + '\'' +
                ", engine='" + engine + '\'' +
                ", offLineTime='" + offLineTime + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}

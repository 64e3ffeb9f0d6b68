/*
 * Holds the answers of an annual-survey car info form: the current step, a retry counter, car and
 * fuel type, VIN-check and warning-light answers, the mileage text, the ECU and vehicle lists and
 * the VIN code. Car and fuel type are stored as int ordinals and turned back into enums through
 * the nested enums' valueOf(int), which returns null for an out-of-range value. checkOBDDtcLight
 * and checkOBDSystemMILLight derive pass results from the stored light flags.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class AnnualSurveyCarInfoFormDataModel extends DefaultDataModel {

    public static final int MAX_RETRY_NUM = 3;

    /**
     * Starts at 1, not 0, so the first attempt already counts as one.
     */
    private int retryCounter = 1;

    private int step;
    /**
     * Holds a CarType ordinal; the default 0 makes getCatType return IN_USE before any set.
     */
    private int catType;
    /**
     * Holds a FuelType ordinal; the default 0 makes getFuelType return DIESEL before any set.
     */
    private int fuelType;
    private boolean vinChecked = false;
    private boolean dtcLightsUpBeforeEngineStart = false;

    private boolean engineStarted = false;
    private boolean dtcLightsUpAfterEngineStart = false;

    private String mileageAfterMILLightsUp = "";
    /**
     * Defaults to true, so checkOBDSystemMILLight passes until this is set false.
     */
    private boolean obdSystemMILState = true;

    private List<EcuInfoEntity> assemblyList;
    private List<VehicleInfoEntity> vehicleList;
    private String vinCode;

    public int getRetryCounter() {
        return retryCounter;
    }

    public void setRetryCounter(int retryCounter) {
        this.retryCounter = retryCounter;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public CarType getCatType() {
        // Goes through the int overload below, so a stored value outside the enum gives null
        // instead of an exception.
        return CarType.valueOf(catType);
    }

    public void setCatType(CarType catType) {
        // Stores only the ordinal; passing null throws a NullPointerException here.
        this.catType = catType.ordinal();
    }

    public FuelType getFuelType() {
        return FuelType.valueOf(fuelType);
    }

    public void setFuelType(FuelType fuelType) {
        this.fuelType = fuelType.ordinal();
    }

    public boolean isVinChecked() {
        return vinChecked;
    }

    public void setVinChecked(boolean vinChecked) {
        this.vinChecked = vinChecked;
    }

    public boolean isDtcLightsUpBeforeEngineStart() {
        return dtcLightsUpBeforeEngineStart;
    }

    public void setDtcLightsUpBeforeEngineStart(boolean dtcLightsUpBeforeEngineStart) {
        this.dtcLightsUpBeforeEngineStart = dtcLightsUpBeforeEngineStart;
    }

    public boolean isEngineStarted() {
        return engineStarted;
    }

    public void setEngineStarted(boolean engineStarted) {
        this.engineStarted = engineStarted;
    }

    public String getMileageAfterMILLightsUp() {
        return mileageAfterMILLightsUp;
    }

    public void setMileageAfterMILLightsUp(String mileageAfterMILLightsUp) {
        this.mileageAfterMILLightsUp = mileageAfterMILLightsUp;
    }

    public boolean isDtcLightsUpAfterEngineStart() {
        return dtcLightsUpAfterEngineStart;
    }

    public void setDtcLightsUpAfterEngineStart(boolean dtcLightsUpAfterEngineStart) {
        this.dtcLightsUpAfterEngineStart = dtcLightsUpAfterEngineStart;
    }

    public boolean isObdSystemMILState() {
        return obdSystemMILState;
    }

    public void setObdSystemMILState(boolean obdSystemMILState) {
        this.obdSystemMILState = obdSystemMILState;
    }

    public List<EcuInfoEntity> getAssemblyList() {
        return assemblyList;
    }

    public void setAssemblyList(List<EcuInfoEntity> assemblyList) {
        this.assemblyList = assemblyList;
    }

    public List<VehicleInfoEntity> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<VehicleInfoEntity> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public boolean checkOBDDtcLight() {
        // True only when the light was on before engine start and the after-start flag is the
        // opposite of obdSystemMILState. For example, before=true, MIL state=true, after=false
        // gives true; after=true gives false; before=false always gives false.
        return dtcLightsUpBeforeEngineStart && (!obdSystemMILState == dtcLightsUpAfterEngineStart);
    }

    public boolean checkOBDSystemMILLight() {
        return obdSystemMILState;
    }

    public enum CarType {
        IN_USE, NEW;

        /**
         * Overloads the generated valueOf(String) with an ordinal lookup: 0 gives IN_USE, 1 gives
         * NEW, while -1 or 2 give null.
         */
        public static CarType valueOf(int ordinal) {
            return (ordinal < 0 || ordinal >= CarType.values().length) ? null : values()[ordinal];
        }
    }

    public enum FuelType {
        DIESEL, PETROL;

        /**
         * Same ordinal lookup as CarType: 0 gives DIESEL, 1 gives PETROL, and anything else gives
         * null.
         */
        public static FuelType valueOf(int ordinal) {
            return (ordinal < 0 || ordinal >= FuelType.values().length) ? null : values()[ordinal];
        }
    }

}

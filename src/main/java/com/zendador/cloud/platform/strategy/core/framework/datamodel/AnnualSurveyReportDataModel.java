/*
 * Carries an annual-survey report whose fields Gson maps to external keys through @SerializedName,
 * while the two transient entity lists stay out of serialization. The check methods each judge one
 * part of the report, and ecuCheck, vinCheck and readyStateCheck also record their outcome as 1 or
 * -1 in the checkOBDInfo, checkVin and checkUncompletedReadyItem fields. checkReport chains the
 * checks into one result. The creation time is kept as a formatted string built from epoch
 * milliseconds.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcSummary;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnnualSurveyReportDataModel extends DefaultDataModel {

    /**
     * Being transient, Gson skips both entity lists, so they exist only in memory.
     */
    private transient List<VehicleInfoEntity> vehicleEcuList = new ArrayList<>();
    private transient List<EcuInfoEntity> assemblyEcuList = new ArrayList<>();
    /**
     * Serialized under the key userName, not creator.
     */
    @SerializedName(value = "userName")
    private String creator = "";

    private String userId = "";

    //车辆VIN码
    private String vin = "";
    //0为在用 1为新车
    @SerializedName(value = "carType")
    private int carType = 0;

    //0柴油 1汽油
    @SerializedName(value = "oilType")
    private int fuelType = 0;

    //车辆VIN是否检查通过
    @SerializedName(value = "vinChecked")
    private boolean vinChecked = false;

    //保存的ECU数据
    private List<EcuSummary> ecuList = new ArrayList<>();

    /**
     * Serialized as isOBDDctLight. checkReport reads it directly as a stored flag rather than
     * computing it.
     */
    @SerializedName(value = "isOBDDctLight")
    private boolean obdChecked = false;

    //OBD诊断仪与ECU之间是否连接成功
    @SerializedName(value = "isOBDDiagnosticConnect")
    private boolean obdDiagnosticConnected = false;
    //OBD系统故障灯检查
    @SerializedName(value = "isOBDSystemDctLight")
    private int obdMILCheck = 0;

    //车辆故障信息 （故障码列表）
    @SerializedName(value = "detectCodeList")
    private List<DtcSummary> dtcList = new ArrayList<>();

    //是否有未完成的项目
    @SerializedName(value = "isUncompletedReady")
    private int hasNotFinishReadyState = 0;

    /**
     * A list of lists. readyStateCheck adds one result for each inner list.
     */
    @SerializedName(value = "readyList")
    private List<List<ReadyStateItem>> readyStateItemList = new ArrayList<>();

    //mil被点亮后行驶的里程数
    @SerializedName(value = "mileage")
    private String mileageAfterMILLightsUp = "";

    /**
     * Serialized as isPassTestResult. It changes only through setQualified.
     */
    @SerializedName(value = "isPassTestResult")
    private boolean qualified = false;

    @SerializedName(value = "isNeedRecheck")
    private int needRecheck = 0;

    @SerializedName(value = "isPassRecheck")
    private int recheckQualified = 0;

    public List<VehicleInfoEntity> getVehicleEcuList() {
        return vehicleEcuList;
    }

    public void setVehicleEcuList(List<VehicleInfoEntity> vehicleEcuList) {
        this.vehicleEcuList = vehicleEcuList;
    }

    public List<EcuInfoEntity> getAssemblyEcuList() {
        return assemblyEcuList;
    }

    public void setAssemblyEcuList(List<EcuInfoEntity> assemblyEcuList) {
        this.assemblyEcuList = assemblyEcuList;
    }

    /**
     * Kept as text, while the setter takes milliseconds, so the getter never returns the raw
     * number.
     */
    @SerializedName(value = "dateTime")
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        // Zero or negative milliseconds give an empty string instead of a date.
        if (createTime <= 0) {
            this.createTime = "";
            return;
        }
        // A new formatter is built on every call, using the default locale and a 24-hour clock
        // pattern with year, month and day followed by hours and minutes.
        this.createTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(createTime);
    }

    /**
     * These three stay 0 until their check runs, then hold 1 for pass or -1 for fail.
     */
    private int checkOBDInfo = 0;
    private int checkVin = 0;
    private int checkUncompletedReadyItem = 0;
    private List<AnnualSurveyEcuItemCheckResult> itemCheckResultList = new ArrayList<>();

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getFuelType() {
        return fuelType;
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    public boolean isVinChecked() {
        return vinChecked;
    }

    public void setVinChecked(boolean vinChecked) {
        this.vinChecked = vinChecked;
    }

    public List<EcuSummary> getEcuList() {
        return ecuList;
    }

    public void setEcuList(List<EcuSummary> ecuList) {
        this.ecuList = ecuList;
    }

    public boolean isObdChecked() {
        return obdChecked;
    }

    public void setObdChecked(boolean obdChecked) {
        this.obdChecked = obdChecked;
    }

    public boolean isObdDiagnosticConnected() {
        return obdDiagnosticConnected;
    }

    public void setObdDiagnosticConnected(boolean obdDiagnosticConnected) {
        this.obdDiagnosticConnected = obdDiagnosticConnected;
    }

    public int getObdMILCheck() {
        return obdMILCheck;
    }

    public void setObdMILCheck(int obdMILCheck) {
        this.obdMILCheck = obdMILCheck;
    }

    public List<DtcSummary> getDtcList() {
        return dtcList;
    }

    public void setDtcList(List<DtcSummary> dtcList) {
        this.dtcList = dtcList;
    }

    public int getHasNotFinishReadyState() {
        return hasNotFinishReadyState;
    }

    public void setHasNotFinishReadyState(int hasNotFinishReadyState) {
        this.hasNotFinishReadyState = hasNotFinishReadyState;
    }

    public List<List<ReadyStateItem>> getReadyStateItemList() {
        return readyStateItemList;
    }

    public void setReadyStateItemList(List<List<ReadyStateItem>> readyStateItemList) {
        this.readyStateItemList = readyStateItemList;
    }

    public String getMileageAfterMILLightsUp() {
        return mileageAfterMILLightsUp;
    }

    public void setMileageAfterMILLightsUp(String mileageAfterMILLightsUp) {
        this.mileageAfterMILLightsUp = mileageAfterMILLightsUp;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public int getNeedRecheck() {
        return needRecheck;
    }

    public void setNeedRecheck(int needRecheck) {
        this.needRecheck = needRecheck;
    }

    public int getRecheckQualified() {
        return recheckQualified;
    }

    public void setRecheckQualified(int recheckQualified) {
        this.recheckQualified = recheckQualified;
    }

    public List<AnnualSurveyEcuItemCheckResult> getItemCheckResultList() {
        return itemCheckResultList;
    }

    public void setItemCheckResultList(List<AnnualSurveyEcuItemCheckResult> itemCheckResultList) {
        this.itemCheckResultList = itemCheckResultList;
    }

    public boolean ecuCheck() {
        // A null or empty result list fails and records -1.
        boolean isChecked = (getItemCheckResultList() != null && getItemCheckResultList().size() > 0);
        checkOBDInfo = isChecked ? 1 : -1;
        return isChecked;
    }

    public boolean vinCheck() {
        //VIN为17位
        boolean isValid = this.vin != null && this.vin.length() == 17;
        checkVin = isValid ? 1 : -1;
        return isValid;
    }

    public boolean obdDTCLightCheck() {
        // Passes only when obdMILCheck is -1, so the default 0 fails.
        return obdMILCheck == -1;
    }

    //未完成就绪项目过滤
    public boolean readyStateCheck() {
        // Collects one result for each inner list. When readyStateItemList is null or empty
        // nothing is added and the check passes.
        List<Boolean> resultLists = new ArrayList<>();
        boolean isValid = true;

        if (readyStateItemList != null && readyStateItemList.size() > 0) {
            // counted across all lists, not per list
            int count = 0;

            for (List<ReadyStateItem> reportItemBeanList : readyStateItemList) {

                for (int i = 0; i < reportItemBeanList.size(); i++) {
                    //就绪标记为未完成
                    if (!reportItemBeanList.get(i).isFinished()) {
                        count++;
                    }
                }
                // carType 1 always passes. Otherwise an inner list fails once the running count
                // goes above 2. For example, with inner lists holding 2 and then 1 unfinished
                // items, the first gives true (count 2) and the second gives false (count 3).
                resultLists.add(!(carType != 1 && readyStateItemList != null && count > 2));
            }

        }

        // Any single false result fails the whole check. With no results, isValid stays true.
        if (resultLists.size() > 0) {
            for (boolean result : resultLists) {
                if (!result) {
                    isValid = false;
                    break;
                }
            }
        }
        checkUncompletedReadyItem = isValid ? 1 : -1;
        return isValid;
    }

    public boolean obdDtcInfoCheck() {
        // Passes only when dtcList is null or empty.
        return !(dtcList != null && dtcList.size() > 0);
    }

    /**
     * Short-circuits in this order, so checkVin and checkUncompletedReadyItem are updated only
     * when every earlier check passed. obdChecked is a stored flag; vinChecked, the form's fuel
     * choice, takes no part. qualified is not set here.
     */
    public boolean checkReport() {
        // For example, with a non-empty item list, a 17-character VIN and obdChecked false,
        // checkOBDInfo and checkVin become 1 and false is returned. checkUncompletedReadyItem then
        // keeps its previous value.
        return ecuCheck()
                && vinCheck()
                && obdChecked
                && obdDiagnosticConnected
                && obdDTCLightCheck()
                && readyStateCheck()
                && obdDtcInfoCheck();
    }

}

/*
 * Describes a vehicle detection request. The VIN, order number and technician are recorded as
 * parameters by their setters. The other options are kept only in fields until getParams runs:
 * preferred device type, diagnose type, rescue and maintenance times, image lists, series and
 * model. getParams nests the times and images into a JSON "params" entry and puts the diagnose
 * type, device type, series and model at the top level.
 */
package com.privobex.fawjf.sdk.action.technician;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.BaseAction;
import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.annotation.NoteRequired;
import com.privobex.ids.configuration.BoxDeviceType;

import java.util.Map;

import org.json.JSONArray;

@ActionRequired("TECHNICIAN")
public class RXDVehicleDetectionAction extends BaseAction {

    @ActionRequired("车辆VIN信息")
    private String vin;
    @ActionRequired("工单号")
    private String orderNumber;
    @ActionRequired("技师帐号")
    private String technicianId;
    @NoteRequired("首选连接类型：0为VCI本地连接，1为VHG 4G通道连接（默认，如果vin查询不支持VHG会自动切换VCI）")
    private int deviceType = BoxDeviceType.VHG.ordinal();
    @NoteRequired("诊断类型：0为预诊断，1为车辆诊修（默认）")
    private int diagnoseType = 1;

    @NoteRequired("救援开始时间")
    private String rescueStartTime;
    @NoteRequired("救援达到时间")
    private String rescueArrivalTime;
    @NoteRequired("救援总时长")
    private String rescueTotalTime;
    @NoteRequired("维修开始时间")
    private String maintenanceStartTime;
    @NoteRequired("维修结束时间")
    private String maintenanceOverTime;
    @NoteRequired("维修总时长")
    private String maintenanceTotalTime;

    @NoteRequired("图片路径，可支持多个")
    private String imagePaths;

    @NoteRequired("故障点图片路径，可支持多个")
    private String faultPointImages;

    @NoteRequired("故障现象图片路径，可支持多个")
    private String faultPhenomenonImages;

    @NoteRequired("车辆车系")
    private String series;

    @NoteRequired("车辆车型")
    private String model;

    public RXDVehicleDetectionAction(Context mContext) {
        super(mContext);
    }

    public RXDVehicleDetectionAction(Context mContext, Callback<Object> callback) {
        super(mContext, callback);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // null becomes "" and whitespace is trimmed before the field and the "vin" parameter are
        // set.
        vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin = vin);
    }

    @Override
    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        addParam("orderNumber", this.orderNumber = orderNumber);
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public void setTechnicianId(String technicianId) {
        addParam("technicianId", this.technicianId = technicianId);
    }

    @Override
    public String getUserId() {
        return getTechnicianId();
    }

    @Override
    public void setUserId(String userId) {
        setTechnicianId(userId);
    }

    @Override
    public Map<String, String> getParams() {
        // The top-level keys are removed first. This stops a "params", "diagnoseType",
        // "deviceType", "series" or "model" value already in the map from being folded into the
        // JSON below.
        Map<String, String> params = getSuperParams();
        params.remove("diagnoseType");
        params.remove("deviceType");
        params.remove("params");
        params.remove("series");
        params.remove("model");
        // Only the optional time and image fields that are non-null are added, so each one that
        // was never set is missing from the JSON rather than null.
        if (this.rescueStartTime != null)
            params.put("rescueStartTime", this.rescueStartTime);
        if (this.rescueArrivalTime != null)
            params.put("rescueArrivalTime", this.rescueArrivalTime);
        if (this.rescueTotalTime != null)
            params.put("rescueTotalTime", this.rescueTotalTime);
        if (this.maintenanceStartTime != null)
            params.put("maintenanceStartTime", this.maintenanceStartTime);
        if (this.maintenanceOverTime != null)
            params.put("maintenanceOverTime", this.maintenanceOverTime);
        if (this.maintenanceTotalTime != null)
            params.put("maintenanceTotalTime", this.maintenanceTotalTime);
        if (this.imagePaths != null)
            params.put("imagePaths", this.imagePaths);

        if (this.faultPointImages != null)
            params.put("faultPointImages", this.faultPointImages);

        if (this.faultPhenomenonImages != null)
            params.put("faultPhenomenonImages", this.faultPhenomenonImages);

        // The JSON is built from the map as it stands here, including vin, orderNumber and
        // technicianId. diagnoseType, deviceType, series and model are added afterwards, so they
        // never appear inside it.
        params.put("params", GsonConvertFactory.getInstance().toJson(params));
        params.put("diagnoseType", String.valueOf(this.diagnoseType));
        params.put("deviceType", String.valueOf(this.deviceType));
        // The times and images are removed again, so they exist only inside the "params" JSON. For
        // example, a set imagePaths ends up in the JSON but not as its own key.
        params.remove("maintenanceStartTime");
        params.remove("maintenanceTotalTime");
        params.remove("faultPhenomenonImages");
        params.remove("maintenanceOverTime");
        params.remove("rescueArrivalTime");
        params.remove("faultPointImages");
        params.remove("rescueTotalTime");
        params.remove("rescueStartTime");
        params.remove("imagePaths");
        // Series and model go in last and only when non-null, which keeps them at the top level
        // and outside the JSON.
        if (this.series != null)
            params.put("series", this.series);

        if (this.model != null)
            params.put("model", this.model);
        return params;
    }

    public String getRescueStartTime() {
        return rescueStartTime;
    }

    /**
     * Unlike the identity setters, the time setters do not call addParam. These values reach the
     * request only through getParams.
     */
    public void setRescueStartTime(String rescueStartTime) {
        this.rescueStartTime = rescueStartTime;
    }

    public String getRescueArrivalTime() {
        return rescueArrivalTime;
    }

    public void setRescueArrivalTime(String rescueArrivalTime) {
        this.rescueArrivalTime = rescueArrivalTime;
    }

    public String getRescueTotalTime() {
        return rescueTotalTime;
    }

    public void setRescueTotalTime(String rescueTotalTime) {
        this.rescueTotalTime = rescueTotalTime;
    }

    public String getMaintenanceStartTime() {
        return maintenanceStartTime;
    }

    public void setMaintenanceStartTime(String maintenanceStartTime) {
        this.maintenanceStartTime = maintenanceStartTime;
    }

    public String getMaintenanceOverTime() {
        return maintenanceOverTime;
    }

    public void setMaintenanceOverTime(String maintenanceOverTime) {
        this.maintenanceOverTime = maintenanceOverTime;
    }

    public String getMaintenanceTotalTime() {
        return maintenanceTotalTime;
    }

    public void setMaintenanceTotalTime(String maintenanceTotalTime) {
        this.maintenanceTotalTime = maintenanceTotalTime;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    /**
     * The paths are stored as JSON array text, so ("a.jpg","b.jpg") becomes ["a.jpg","b.jpg"]. A
     * null array, or no arguments at all, stores "[]". This non-null value is then always included
     * by getParams.
     */
    public void setImagePaths(String... imagePaths) {
        JSONArray jsonArray = new JSONArray();
        if (imagePaths != null) {
            for (String imagePath : imagePaths) {
                jsonArray.put(imagePath);
            }
        }
        this.imagePaths = jsonArray.toString();
    }

    public String getFaultPointImages() {
        return faultPointImages;
    }

    /**
     * This setter builds the same JSON array text as setImagePaths, so it too stores "[]" for null
     * or no input.
     */
    public void setFaultPointImages(String... imagePaths) {
        JSONArray jsonArray = new JSONArray();
        if (imagePaths != null) {
            for (String imagePath : imagePaths) {
                jsonArray.put(imagePath);
            }
        }
        this.faultPointImages = jsonArray.toString();
    }

    public String getFaultPhenomenonImages() {
        return faultPhenomenonImages;
    }

    /**
     * This setter builds the same JSON array text as setImagePaths, so it too stores "[]" for null
     * or no input.
     */
    public void setFaultPhenomenonImages(String... imagePaths) {
        JSONArray jsonArray = new JSONArray();
        if (imagePaths != null) {
            for (String imagePath : imagePaths) {
                jsonArray.put(imagePath);
            }
        }
        this.faultPhenomenonImages = jsonArray.toString();
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * No value check is made here. The int is sent as text in "deviceType".
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDiagnoseType() {
        return this.diagnoseType;
    }

    public void setDiagnoseType(int diagnoseType) {
        this.diagnoseType = diagnoseType;
    }

    public String getSeries() {
        return series;
    }

    @Deprecated
    public void setSeries(String series) {
        this.series = series;
    }

    public String getModel() {
        return model;
    }

    @Deprecated
    public void setModel(String model) {
        this.model = model;
    }
}

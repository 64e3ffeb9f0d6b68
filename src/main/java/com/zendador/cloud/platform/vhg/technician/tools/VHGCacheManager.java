/*
 * Holds the current vehicle's identifiers and the ECU fault-code type lists for the whole process.
 * setVehicleEntity copies each field from the entity through the fluent setters, then saves
 * series, model, VIN and EIN to PreferenceSettings. The cached mcode forms the default session id
 * of both WebSocket helpers. The fault-code lists are created lazily and looked up with 1-based
 * indexes, where 0 means empty or absent.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;

import java.util.ArrayList;
import java.util.List;

public class VHGCacheManager {
    
    private static VHGCacheManager instance;
    private VHGCacheManager(){}
    /**
     * Lazy double-checked singleton creation.
     */
    public static VHGCacheManager getInstance() {
        if (instance == null) {
            synchronized(VHGCacheManager.class) {
                if (instance == null) {
                    instance = new VHGCacheManager();
                }
            }
        }
        return instance;
    }

    private VHGVehicleEntity vehicleEntity;
    public VHGVehicleEntity getVehicleEntity() {
        return vehicleEntity;
    }
    public VHGCacheManager setVehicleEntity(VHGVehicleEntity vehicleEntity) {
        this.vehicleEntity = vehicleEntity;
        // A null entity resets every derived field to null.
        boolean flag = vehicleEntity == null;
        this.setVin(flag ? null : vehicleEntity.getVin())
                .setEin(flag ? null :  vehicleEntity.getEin())
                .setMcode(flag ? null : vehicleEntity.getCommNo())
                .setTerminalType(flag ? null : vehicleEntity.getTerminalKind())
                .setConnectionType(flag ? null : vehicleEntity.getConnectionType())
                .setVehicleSeries(flag ? null : vehicleEntity.getVehicleSeries())
                .setVehicleModel(flag ? null : vehicleEntity.getVehicleModel());

        // Built from the fields just assigned, so after a null entity the saved target info
        // carries nulls.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = new DiagnoseEcuInfoCompat();
        diagnoseEcuInfo.setVehicleSeries(vehicleSeries);
        diagnoseEcuInfo.setVehicleModel(vehicleModel);
        diagnoseEcuInfo.setVin(vin);
        diagnoseEcuInfo.setEin(ein);
        PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);

        return this;
    }

    /**
     * 是否TBOX
     */
    public boolean isTboxSdk() {
        // TBOX is reported only when the entity has a non-blank SDK version; with no entity it is
        // false.
        if (vehicleEntity == null) return false;

        String sdkVersion = vehicleEntity.getSdkVersion();
        return sdkVersion != null && !sdkVersion.trim().isEmpty();
    }

    /** 通讯模块<br/>
     * 取自车辆信息（{@link VHGVehicleEntity}）
     */
    private String mcode;
    public String getMcode() {
        return mcode;
    }
    public VHGCacheManager setMcode(String mcode) {
        // In every case the field ends up equal to the argument; equal strings leave the stored
        // reference as it is.
        if (mcode == null || !mcode.equals(this.mcode)) {
            this.mcode = mcode;
        }
        return this;
    }

    /** 端口信息 */
    private Integer terminalType;
    public Integer getTerminalType() {
        return terminalType;
    }
    public VHGCacheManager setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
        return this;
    }

    /** 车辆 VIN */
    private String vin;
    public String getVin() {
        return vin;
    }
    public VHGCacheManager setVin(String vin) {
        if (vin == null || !vin.equals(this.vin)) {
            this.vin = vin;
        }
        return this;
    }

    /** 车辆连接方式 */
    private Integer connectionType;
    public Integer getConnectionType() {
        return connectionType;
    }
    public VHGCacheManager setConnectionType(Integer connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    /** 车系 */
    private String vehicleSeries;
    public String getVehicleSeries() {
        return vehicleSeries;
    }
    public VHGCacheManager setVehicleSeries(String vehicleSeries) {
        if (vehicleSeries == null || !vehicleSeries.equals(this.vehicleSeries)) {
            this.vehicleSeries = vehicleSeries;
        }
        return this;
    }

    /** 车型 */
    private String vehicleModel;
    public String getVehicleModel() {
        return vehicleModel;
    }
    public VHGCacheManager setVehicleModel(String vehicleModel) {
        if (vehicleModel == null || !vehicleModel.equals(this.vehicleModel)) {
            this.vehicleModel = vehicleModel;
        }
        return this;
    }

    /** EIN */
    private String ein;
    public String getEin() {
        return ein;
    }
    public VHGCacheManager setEin(String ein) {
        if (ein == null || !ein.equals(this.ein)) {
            this.ein = ein;
        }
        return this;
    }

    /** 诊断记录ID */
    private Long diagnoseRecordId;
    public Long getDiagnoseRecordId() { return diagnoseRecordId; }
    public VHGCacheManager setDiagnoseRecordId(Long diagnoseRecordId) {
        this.diagnoseRecordId = diagnoseRecordId;
        return this;
    }

    private Integer pid;
    public Integer getPid() { return pid; }
    public VHGCacheManager setPid(Integer pid) {
        this.pid = pid;
        return this;
    }

    /** 读取 - ecu故障码类型 **/
    private List<DtcType> mEcuReadDtcTypes;
    public VHGCacheManager setEcuReadDtcTypes(List<DtcType> ecuReadDtcTypes) {
        // A previous list with different contents is emptied before it is replaced, so code
        // holding it sees it empty. A list with equal contents is replaced without being cleared.
        // Passing null clears the old list and stores null, and the getter then creates a new
        // empty list.
        if (mEcuReadDtcTypes != null && !mEcuReadDtcTypes.equals(ecuReadDtcTypes)) {
            mEcuReadDtcTypes.clear();
        }
        this.mEcuReadDtcTypes = ecuReadDtcTypes;
        return this;
    }
    public List<DtcType> getEcuReadDtcTypes() {
        // Lazily creates the list, so the getter never returns null.
        if (mEcuReadDtcTypes == null) {
            mEcuReadDtcTypes = new ArrayList<>();
        }
        return mEcuReadDtcTypes;
    }
    public int getReadIndex(DtcType dtcType) {
        // Reads the field directly, so an unset list yields 0 without creating one.
        return getDtcTypeIndex(dtcType, mEcuReadDtcTypes);
    }

    /** 清除 - ecu故障码类型 **/
    private List<DtcType> mEcuClearDtcTypes;
    public VHGCacheManager setEcuClearDtcTypes(List<DtcType> ecuClearDtcTypes) {
        // Same replace-and-clear rule as the read list.
        if (mEcuClearDtcTypes != null && !mEcuClearDtcTypes.equals(ecuClearDtcTypes)) {
            mEcuClearDtcTypes.clear();
        }
        this.mEcuClearDtcTypes = ecuClearDtcTypes;
        return this;
    }
    public List<DtcType> getEcuClearDtcTypes() {
        if (mEcuClearDtcTypes == null) {
            mEcuClearDtcTypes = new ArrayList<>();
        }
        return mEcuClearDtcTypes;
    }
    public int getClearIndex(DtcType dtcType) {
        return getDtcTypeIndex(dtcType, mEcuClearDtcTypes);
    }

    /** 读取/清除 - 故障码类型序号（从1开始；列表为空或未找到时为0） **/
    public int getDtcTypeIndex(DtcType dtcType, List<DtcType> mEcuDtcTypes) {
        if (mEcuDtcTypes != null && mEcuDtcTypes.size() > 0) {
            return mEcuDtcTypes.indexOf(dtcType) + 1;
        }
        return 0;
    }
}
